package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Lazy list item that shows the given meta string as small muted text.
 */
internal class MetaTextItem(
    private val meta: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only text, color and a 12 sp font size are set; every other styling argument keeps
        // its default.
        Text(text = meta, color = muted, fontSize = 12.sp)
    }
}
