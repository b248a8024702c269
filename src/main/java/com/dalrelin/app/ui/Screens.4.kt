package com.dalrelin.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrelin.app.data.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private val ColorWhite = Color.White

// ---------------------------------------------------------------------------
// Dividend
// ---------------------------------------------------------------------------

@Composable
fun DividendScreen(api: Api, id: String, onAsset: (String)->Unit) {
    var d by remember { mutableStateOf<JSONObject?>(null) }
    // Restarts whenever id changes and fetches on the IO dispatcher. Any failure becomes null, so
    // a failed load leaves the loading placeholder on screen.
    LaunchedEffect(id) { d = withContext(Dispatchers.IO) { runCatching { api.dividend(id) }.getOrNull() } }
    LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // While d is null, only the placeholder and the hint are emitted; the early return keeps
        // the detail items out.
        if (d == null) { item { PlaceholderCard("Loading dividend", "Preparing the dividend disclosure.") }
            item { Small("If this unit is not eligible, this page will not open.") }; return@LazyColumn }
        // The early return above makes d non-null here. The asset object may be missing, so a is
        // nullable.
        val o = d!!; val a = o.optJSONObject("asset")
        item { AssetCard(a, o) }
        // optDouble yields NaN when "amount" is absent, and that NaN goes to money() as is.
        item { Section("Amount & scope") { DL(Pair("Amount", money(o.optDouble("amount"))), Pair("Term", o.optString("period")), Pair("Frequency", o.optString("payment_frequency"))) } }
        item { Section("Period", "Coverage") { DL(Pair("From", date(o.optString("period_start"))), Pair("To", date(o.optString("period_end"))), Pair("Declared", date(o.optString("declaration_date")))) } }
        item { Section("Payment", "Schedule") { DL(Pair("Record date", date(o.optString("record_date"))), Pair("Pay date", date(o.optString("payment_date")))) } }
        // A missing or blank basis shows as "Operating result".
        item { Section("Calculation basis", "FinanceHUB") { DL(Pair("Basis", o.optString("basis").ifBlank { "Operating result" })) } }
        // With no asset, every reference row falls back to orDash().
        item { Section("Documentation", "References") { DL(Pair("Docs", a?.optString("sec_doc_url").orDash()), Pair("Metrics", a?.optString("perf_url").orDash()), Pair("Market", a?.optString("market_data_url").orDash())) } }
        val note = o.optString("note")
        // A blank or absent note omits the whole Notes section.
        if (note.isNotBlank()) item { Section("Notes", "Disclosure scope") { DL(Pair("Note", note)) } }
        item { Small("Presented on a limited-disclosure public basis; holder allocation, holder count and holder detail are not included here.") }
        // Emitted only when the asset object exists. A missing "id" reaches onAsset as an empty
        // string, since optString defaults to "".
        a?.let { item { Section("Asset", "Open asset page") { DL(Pair("Open", "View performance and dividend history"), onClick = { onAsset(it.optString("id")) }); Text(it.optString("ticker"), color = accentW) } } }
    }
}

// ---------------------------------------------------------------------------
// Profile
// ---------------------------------------------------------------------------

@Composable
fun ProfileHub(name: String, email: String, onAccount: ()->Unit, onBalance: ()->Unit, onWithdraw: ()->Unit, onStatement: ()->Unit, onSignOut: ()->Unit) {
    Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A blank name or email falls back to the generic title and summary.
        PageTitle("Profile", name.ifBlank { "Your account" }, email.ifBlank { "Account, balance, withdrawals and monthly statement." })
        MenuRow("Account", "Name and BEP-20 wallet", onAccount)
        MenuRow("Balance", "Available USDT and ledger", onBalance)
        MenuRow("Withdraw", "Request a BEP-20 payout", onWithdraw)
        MenuRow("Statement", "Monthly holdings and cash", onStatement)
        Text("Sign out",
            Modifier.fillMaxWidth().border(1.dp, danger.copy(alpha = 0.4f), RoundedCornerShape(12.dp)).clickable(onClick = onSignOut).padding(vertical = 14.dp),
            color = danger, fontSize = 16.sp, textAlign = TextAlign.Center)
        Text("Dalrelin 1.0.3", Modifier.align(Alignment.CenterHorizontally), color = ColorWhite.copy(alpha = 0.35f), fontSize = 11.sp)
    }
}
