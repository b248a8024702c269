package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class CatalogCardsLoader(
    private val api: Api,
) : suspend (CoroutineScope) -> List<JSONObject> {
    override suspend operator fun invoke(scope: CoroutineScope): List<JSONObject> {
        // Any failure in the request or in reading "cards" yields an empty list instead of an
        // exception.
        return runCatching { api.get("/api/desk").objects("cards") }.getOrDefault(emptyList())
    }
}
