/*
 * Validates the two wallet entries and patches the profile, reporting the result through shared
 * states.
 */
package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun saveWalletAddress(
    api: Api,
    name: MutableState<String>,
    wallet: MutableState<String>,
    confirm: MutableState<String>,
    message: MutableState<String?>,
    pending: MutableState<Boolean>
) {
    // The comparison ignores case, so "0xAb" and "0xab" match. A blank wallet skips the check and
    // is sent as JSON null.
    if (wallet.value.isNotBlank() && wallet.value.lowercase() != confirm.value.lowercase()) {
        message.value = "The two addresses do not match"
        return
    }
    pending.value = true
    // The request runs on the IO dispatcher. Any failure's message is shown, and pending is reset
    // whether the request succeeds or fails.
    runCatching { withContext(Dispatchers.IO) { api.patch("/api/profile", JSONObject().put("name", name.value).put("walletAddress", wallet.value.ifBlank { JSONObject.NULL })) } }
        .onSuccess { message.value = "Saved. Withdrawals will use this BEP-20 address." }
        .onFailure { message.value = it.message }
    pending.value = false
}
