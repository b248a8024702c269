/*
 * Draws the list entry at an index as plain 14.sp text, tinted with muted.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

private class DeskDetailItemText(private val items: List<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val title = items[i]
        Text(title, color = muted, fontSize = 14.sp)
    }
}
