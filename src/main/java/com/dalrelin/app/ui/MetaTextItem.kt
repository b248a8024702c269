package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.sp

/**
 * Lazy list item that shows the given meta string as small muted text.
 */
internal class MetaTextItem(
    private val meta: String,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip recomposition when nothing changed
        if (changed and 17 == 16 && composer.skipping) {
            // Keeps what was emitted last time instead of composing the text again.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-843783745, changed, -1, "com.dalrelin.app.ui.AssetScreen.<anonymous>.<anonymous>.<anonymous> (Screens.kt:223)")
            }
            // Only text, color and a 12 sp font size are set; every other styling argument is
            // passed as zero or null.
            Text(text = meta, modifier = null, color = muted, fontSize = 12.sp, fontStyle = null, fontWeight = null, fontFamily = null, letterSpacing = 0L, textDecoration = null, textAlign = null, lineHeight = 0L, overflow = 0, softWrap = false, maxLines = 0, minLines = 0, onTextLayout = null, style = null, composer = composer, 3072, 0, 131058)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
