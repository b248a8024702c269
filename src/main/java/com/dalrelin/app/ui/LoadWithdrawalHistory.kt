/*
 * Fetches the withdrawals endpoint and returns its withdrawals array as a list of JSON objects.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import org.json.JSONObject

suspend fun loadWithdrawalHistory(api: Api): List<JSONObject> {
    return api.get("/api/withdrawals").getJSONArray("withdrawals").objects()
}
