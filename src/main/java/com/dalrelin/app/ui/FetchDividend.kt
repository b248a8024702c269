package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import org.json.JSONObject

// Yields null when the request fails.
private fun fetchDividend(api: Api, id: String): JSONObject? = runCatching { api.get("/api/dividends/$id") }.getOrNull()
