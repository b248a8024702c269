/*
 * Fetches the desk detail JSON for an id, or null if the call throws.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import org.json.JSONObject

internal suspend fun deskDetailRequest(api: Api, id: String): JSONObject? =
    runCatching { api.get("/api/desk/$id") }.getOrNull()
