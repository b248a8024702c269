package com.dalrelin.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AccountScreen(api: Api) {
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val wallet = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    // Load the stored profile once; the confirmation starts out equal to the saved wallet.
    LaunchedEffect(Unit) {
        val data = withContext(Dispatchers.IO) { api.fetchAccount() }
        name.value = data.optString("name")
        email.value = data.optString("email")
        wallet.value = data.optString("walletAddress")
        confirm.value = wallet.value
    }
    // The scope belongs to this composition, so leaving the screen cancels a save in progress.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        PageTitle(
            "Account",
            "Profile",
            "A name we recognize, and a wallet we can pay without asking twice."
        )
        InfoPanel(
            "Identity",
            email.value.ifBlank { "Your private client account." }
        )
        SectionTitle("Personal details")
        DalrelinField(name.value, { name.value = it }, "Name")
        DalrelinField(wallet.value, { wallet.value = it }, "BEP-20 wallet")
        DalrelinField(confirm.value, { confirm.value = it }, "Confirm wallet")
        error.value?.let { Text(it, color = Gold) }
        GoldButton(
            text = "Save profile",
            loading = saving.value,
            onClick = {
                scope.launch {
                    // Clearing first means only the current attempt's error is shown.
                    error.value = null
                    // The format check runs before the match check, so a malformed wallet reports
                    // the format error even when the two fields also differ.
                    if (validEvmWallet(wallet.value).not()) {
                        error.value = "Use a valid BEP-20 wallet starting with 0x."
                    } else if (wallet.value != confirm.value) {
                        error.value = "The wallet confirmation does not match."
                    } else {
                        saving.value = true
                        // runCatching keeps a failed save from escaping the launched coroutine;
                        // the user sees a message instead and the typed values stay in the fields.
                        runCatching { api.updateProfile(name.value, wallet.value) }
                            .onFailure { error.value = "Profile was not saved." }
                        // This runs after both success and failure, so the button's loading state
                        // always clears.
                        saving.value = false
                    }
                }
            }
        )
        InfoPanel(
            "Security",
            "Password reset is handled by Dalrelin. Keep this device private. Updates appear as a banner when a new build is published."
        )
        InfoPanel("Need an advisor?", "Holdings are assigned after your purchase is recognized. If a position is missing, write to Dalrelin with the email on this profile.")
    }
}
