/*
 * Gets /api/assets/{id}, returning null instead of throwing if the request fails.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import org.json.JSONObject

internal suspend fun loadAsset(api: Api, id: String): JSONObject? = runCatching { api.get("/api/assets/$id") }.getOrNull()
