package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

internal class OwnershipItem(
    private val jsonState: MutableState<JSONObject?>,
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
                traceEventStart(351239150, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:231)")
            }
            // Reading jsonState.value here ties this item to that state. The !! requires it to be
            // non-null whenever the item composes, or a NullPointerException is thrown. Example:
            // ownershipPct "2.5" gives "2.5%".
            StatCard(label = "Ownership", value = jsonState.value!!.optString("ownershipPct") + "%", hint = null, badge = "", composer = composer, changed = 3078, changed1 = 4)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
