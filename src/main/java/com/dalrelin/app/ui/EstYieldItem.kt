/*
 * Renders an asset's estimated yield as a stat card in a lazy list.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class EstYieldItem(
    private val asset: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A missing yield shows a dash before "%", and a blank next-distribution note falls back
        // to the USDT caption.
        StatCard(label = "Est. yield", value = asset.optString("estimatedYieldPct", "\u2014") + "%", caption = asset.optString("nextDistribution").takeIf { note -> note.isNotBlank() } ?: "Distributions in USDT", unit = "")
    }
}
