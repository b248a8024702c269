/*
 * Sends withdrawal requests built from screen state. The first overload posts the raw amount and
 * both address fields to one endpoint, with no local checks. The second compares the addresses
 * locally, reserves the amount on an IO thread, then on success clears the amount and reloads
 * history and balance. It reports the outcome through message while pending marks the request in
 * flight.
 */
package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState

import com.dalrelin.app.data.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun submitWithdrawal(
    api: Api,
    withdrawAmount: MutableState<String>,
    withdrawAddress: MutableState<String>,
    withdrawConfirm: MutableState<String>,
) = api.post(
    "/api/withdrawals",
    JSONObject()
        .put("amountUsdt", withdrawAmount.value)
        .put("address", withdrawAddress.value)
        .put("confirmAddress", withdrawConfirm.value),
)

suspend fun submitWithdrawal(
    api: Api,
    address: MutableState<String>,
    confirm: MutableState<String>,
    amount: MutableState<String>,
    message: MutableState<String?>,
    pending: MutableState<Boolean>,
    history: MutableState<List<JSONObject>>,
    available: MutableState<String>,
) {
    // Addresses are compared ignoring surrounding blanks and letter case.
    val typedAddress = address.value.trim().lowercase()
    val confirmedAddress = confirm.value.trim().lowercase()
    // Example: " 0xAB " and "0xab" both become "0xab" and pass; a mismatch returns before pending
    // is ever set.
    if (typedAddress != confirmedAddress) {
        message.value = "The two addresses do not match"
        return
    }
    pending.value = true
    runCatching {
        withContext(Dispatchers.IO) {
            // The server gets the address trimmed but in its typed case, not the lowercased form
            // used for the check.
            api.post(
                "/api/withdraw/reserve",
                JSONObject()
                    .put("amount", amount.value.trim())
                    .put("address", address.value.trim())
            )
        }
    }.onSuccess {
        message.value = "Reserved. We will send on BEP-20 and attach the hash."
        amount.value = ""
        history.value = withContext(Dispatchers.IO) { loadWithdrawalHistory(api) }
        available.value = withContext(Dispatchers.IO) { loadWithdrawalBalance(api) }
    }.onFailure { message.value = it.message }
    pending.value = false
}
