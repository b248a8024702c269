package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy list item that shows the asset's image.
 */
internal class PhotoItem(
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
                // Tracing is only started when a trace is running, and it is closed under the same
                // check below.
                traceEventStart(-1151831653, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:221)")
            }
            // A missing or blank "imageUrl" becomes null, so RemotePhoto_uFdPcIQ gets no URL
            // instead of an empty or whitespace string.
            RemotePhoto_uFdPcIQ(url = asset.optString("imageUrl").takeIf { url -> url.isNotBlank() }, modifier = null, height = 0f, composer = composer, changed = 0, changed1 = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
