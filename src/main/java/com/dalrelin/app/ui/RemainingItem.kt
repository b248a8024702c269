/*
 * Shows an allocation's remaining USDT, captioned by whether it is fully allocated.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class RemainingItem(
    private val alloc: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A missing "fullyAllocated" flag reads as false through optBoolean, so the caption says
        // "Still open".
        StatCard(label = "Remaining", value = alloc.optString("remainingUsdt"), caption = if (alloc.optBoolean("fullyAllocated")) "Fully allocated" else "Still open")
    }
}
