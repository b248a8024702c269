/*
 * Shows the allocation's total USDT value as a stat card, with a fixed caption saying it covers
 * the whole asset.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class TotalValueItem(
    private val alloc: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard(label = "Total value", value = alloc.optString("totalValueUsdt"), caption = "100% of the asset")
    }
}
