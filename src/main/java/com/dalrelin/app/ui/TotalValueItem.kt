package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item card showing the whole value of the asset.
 */
internal class TotalValueItem(
    private val alloc: JSONObject,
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
                traceEventStart(-958900452, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:224)")
            }
            // The value is the raw "totalValueUsdt" string, unparsed; a missing field shows an
            // empty value. The hint is always the same fixed text.
            StatCard(label = "Total value", value = alloc.optString("totalValueUsdt"), hint = "100% of the asset", badge = null, composer = composer, changed = 390, changed1 = 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
