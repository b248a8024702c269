package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item card for the number of shares in this holding.
 */
internal class SharesItem(
    private val holding: JSONObject,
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
                traceEventStart(-350695443, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:230)")
            }
            // The count is shown as the raw "shares" string with no hint. A missing field shows an
            // empty value.
            StatCard(label = "Shares", value = holding.optString("shares"), hint = null, badge = "", composer = composer, changed = 3078, changed1 = 4)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
