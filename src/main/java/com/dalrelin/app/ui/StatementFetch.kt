/*
 * Fetches the statement for the month in state, URL-encoded into the query, returning null if the
 * call throws.
 */
package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import org.json.JSONObject
import java.net.URLEncoder

internal suspend fun statementFetch(
    api: Api,
    month: MutableState<String>,
): JSONObject? {
    return runCatching { api.get("/api/statement?month=${URLEncoder.encode(month.value, "UTF-8")}") }.getOrNull()
}
