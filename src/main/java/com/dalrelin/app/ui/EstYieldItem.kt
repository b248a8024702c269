package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item card for the estimated yield.
 */
internal class EstYieldItem(
    private val asset: JSONObject,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip recomposition when nothing changed
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-380106849, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:227)")
            }
            // A missing "estimatedYieldPct" shows an em dash, giving "—%". A blank
            // "nextDistribution" falls back to the note, so "" shows "Distributions in USDT".
            StatCard(label = "Est. yield", value = asset.optString("estimatedYieldPct", "\u2014") + "%", hint = asset.optString("nextDistribution").takeIf { note -> note.isNotBlank() } ?: "Distributions in USDT", badge = "", composer = composer, changed = 3078, changed1 = 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
