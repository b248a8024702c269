/*
 * Fills the withdraw screen from three requests made one after another: profile, balance and
 * history. Each failure is caught separately, falling back to an empty address, "—" or an empty
 * list.
 */
package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState

import com.dalrelin.app.data.Api

import org.json.JSONObject

suspend fun loadWithdrawScreen(
    api: Api,
    withdrawAddress: MutableState<String>,
    withdrawConfirm: MutableState<String>,
    withdrawAvailable: MutableState<String>,
    withdrawHistory: MutableState<List<JSONObject>>,
) {
    val user = runCatching { api.get("/api/auth/me").getJSONObject("user") }.getOrNull()
    withdrawAddress.value = user?.optString("walletAddress") ?: ""
    // Prefilled to the saved wallet so the local match check passes unless either field is edited.
    withdrawConfirm.value = withdrawAddress.value
    withdrawAvailable.value = runCatching { api.get("/api/balance").optString("availableUsdt") }.getOrDefault("—")
    withdrawHistory.value = runCatching { api.get("/api/withdrawals").getJSONArray("withdrawals").objects() }
        .getOrElse { emptyList() }
}
