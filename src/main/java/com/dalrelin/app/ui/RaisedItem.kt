/*
 * Shows the raised percentage of an allocation, with its USDT total and holder count as caption.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class RaisedItem(
    private val alloc: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A missing "holders" reads as 0 through optInt, giving a caption like "500 USDT · 0
        // holders".
        StatCard(label = "Raised", value = alloc.optString("raisedPct") + "%", caption = alloc.optString("allocatedUsdt") + " USDT \u00b7 " + alloc.optInt("holders") + " holders", unit = "")
    }
}
