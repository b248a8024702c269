package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item card for the amount not yet allocated.
 */
internal class RemainingItem(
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
                traceEventStart(-573038050, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:226)")
            }
            // optBoolean defaults to false, so an asset without "fullyAllocated" shows "Still
            // open". The remaining amount is shown as the raw string.
            StatCard(label = "Remaining", value = alloc.optString("remainingUsdt"), hint = if (alloc.optBoolean("fullyAllocated")) "Fully allocated" else "Still open", badge = null, composer = composer, changed = 6, changed1 = 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
