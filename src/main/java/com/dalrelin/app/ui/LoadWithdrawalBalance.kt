/*
 * Fetches the balance endpoint and returns its availableUsdt field as text.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api

suspend fun loadWithdrawalBalance(api: Api): String {
    return api.get("/api/balance").optString("availableUsdt")
}
