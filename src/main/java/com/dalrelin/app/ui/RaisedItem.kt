package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item card for how much of the asset is raised.
 */
internal class RaisedItem(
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
                traceEventStart(-765969251, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:225)")
            }
            // Example: raisedPct "42", allocatedUsdt "1200" and holders 7 give "42%" and "1200
            // USDT · 7 holders". A missing holders count shows as 0, because optInt defaults to
            // zero.
            StatCard(label = "Raised", value = alloc.optString("raisedPct") + "%", hint = alloc.optString("allocatedUsdt") + " USDT \u00b7 " + alloc.optInt("holders") + " holders", badge = "", composer = composer, changed = 3078, changed1 = 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
