/*
 * Requests the desk endpoint and reads its "cards" array as JSON objects, returning an empty list
 * if the request or parsing fails. loadCards runs the loader inside a fresh coroutine scope.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

private class CatalogCardsLoader(
    private val api: Api,
) : suspend (CoroutineScope) -> List<JSONObject> {
    override suspend operator fun invoke(scope: CoroutineScope): List<JSONObject> {
        return runCatching { api.get("/api/desk").objects("cards") }.getOrDefault(emptyList())
    }
}

/** The catalogue's cards, as the loader reads them. */
internal suspend fun loadCards(api: Api): List<JSONObject> = coroutineScope { CatalogCardsLoader(api)(this) }
