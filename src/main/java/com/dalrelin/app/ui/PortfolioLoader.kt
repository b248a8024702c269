/*
 * Fetches the holdings and the dashboard one after the other, turning failures into defaults, and
 * passes both results to the caller's setters.
 */
package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dalrelin.app.data.Api
import org.json.JSONObject

private class PortfolioLoader(
    private val api: Api,
    private val items: MutableState<List<JSONObject>>,
    private val dash: MutableState<JSONObject?>,
) {
    operator fun invoke() {
        // If the portfolio request fails, or its holdings cannot be read, the list becomes empty
        // rather than failing.
        items.value = runCatching {
            api.get("/api/portfolio").objects("holdings")
        }.getOrDefault(emptyList())
        // A failed dashboard request leaves null, which each stat card renders with its own
        // fallback.
        dash.value = runCatching { api.get("/api/dashboard") }.getOrNull()
    }
}

/** Runs the loader and hands what it loaded to the screen's setters. */
internal fun loadPortfolio(api: Api, setItems: (List<JSONObject>) -> Unit, setDash: (JSONObject?) -> Unit) {
    // These states only carry values from the loader to the setters, and they are not read by
    // composition.
    val items = mutableStateOf<List<JSONObject>>(emptyList())
    val dash = mutableStateOf<JSONObject?>(null)
    PortfolioLoader(api, items, dash)()
    setItems(items.value)
    setDash(dash.value)
}
