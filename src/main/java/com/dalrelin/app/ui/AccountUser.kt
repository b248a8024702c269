/*
 * Gets /api/auth/me through Api and returns the response's nested user object.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import org.json.JSONObject

internal suspend fun accountUser(api: Api): JSONObject = api.get("/api/auth/me").getJSONObject("user")
