package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item that shows the asset's risk note in an info panel.
 */
internal class RiskPanelItem(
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
                traceEventStart(1697961658, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:240)")
            }
            // optString gives an empty body when "riskNote" is absent, so a missing field never
            // throws.
            InfoPanel(title = "Risk", body = asset.optString("riskNote"), composer = composer, changed = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
