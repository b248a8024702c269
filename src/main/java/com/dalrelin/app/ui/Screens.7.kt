package com.dalrelin.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrelin.app.data.Api
import java.math.BigDecimal
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val ColorWhite = Color.White

// Lets the user request a USDT withdrawal and lists earlier requests.
@Composable fun WithdrawScreen(api: Api) {
    var amount by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    var available by remember { mutableStateOf("—") }
    var error by remember { mutableStateOf<String?>(null) }
    var submitting by remember { mutableStateOf(false) }
    var withdrawals by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val scope = rememberCoroutineScope()
    // Runs once when the screen enters composition. A failed load is dropped silently, leaving the
    // "—" placeholder and an empty history.
    LaunchedEffect(Unit) { withContext(Dispatchers.IO) { runCatching {
        // The confirm field starts as a copy of the saved wallet address, so the match check
        // passes until one of them is edited.
        val st = api.status(); address = api.user().walletAddress; confirm = address
        available = "${st.user.availableBalance} USDT"; withdrawals = st.user.withdrawals
    } } }

    Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState()), Arrangement.spacedBy(12.dp)) {
        PageTitle("USDT · BEP-20", "Withdraw", "We send on BNB Smart Chain by hand, then attach the BscScan hash.")
        StatCard("Available", available, "Already minus pending reserves")
        DalrelinField(amount, { amount = it }, "Amount USDT", keyboardType = KeyboardType.Decimal)
        DalrelinField(address, { address = it }, "BEP-20 address")
        DalrelinField(confirm, { confirm = it }, "Confirm address")
        error?.let { Text(it, color = gold) }
        // A blank amount keeps the button disabled. Addresses are compared after trimming, and a
        // mismatch stops before any request is sent.
        GoldButton("Request withdrawal", enabled = amount.isNotBlank(), loading = submitting, onClick = {
            error = null
            if (address.trim() != confirm.trim()) { error = "Addresses don't match"; return@GoldButton }
            submitting = true
            scope.launch { withContext(Dispatchers.IO) { runCatching {
                // Accepts a comma as the decimal separator, so "12,5" becomes 12.5. Text that is
                // still not a number throws here; the failure is shown through error, and
                // submitting is reset either way.
                val value = BigDecimal(amount.trim().replace(",", "."))
                val st = api.requestWithdrawal(value, address.trim())
                // Balance and history are taken from the server's response; the amount field is
                // cleared only after a successful request.
                available = "${st.user.availableBalance} USDT"; amount = "" ; withdrawals = st.user.withdrawals
            }.onFailure { error = localizeError(it.message) }.also { submitting = false } } }
        })
        InfoPanel("How it leaves", "The amount is reserved the moment you ask. If we reject it, the reserve returns.")
        SectionTitle("History")
        if (withdrawals.isEmpty()) EmptyState("No withdrawals yet", "Your first request will appear here with its status.")
        else withdrawals.forEach { tx ->
            Row(Modifier.fillMaxWidth().background(surface, RoundedCornerShape(12.dp)).border(1.dp, hairline, RoundedCornerShape(12.dp)).padding(14.dp), verticalAlignment = Alignment.Top) {
                // optString gives an empty string for a missing key, so a partial record still
                // renders.
                Column(Modifier.weight(1f)) { Text("${tx.optString("amountUsdt")} USDT", color = ColorWhite); Text(shortDateTime(tx.optString("createdAt")), color = ColorWhite.copy(alpha = 0.45f), fontSize = 11.sp) }
                StatusBadge(tx.optString("status"))
            }
        }
    }
}
