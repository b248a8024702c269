/*
 * Draws the list entry at an index as full-width text in gold, inside a rounded, bordered box.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class DeskDetailItemStyled(private val items: List<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val title = items[i]
        // Background and border both use the same 12.dp rounded shape, so they follow one outline,
        // and the padding comes last so it sits inside the border.
        Text(title, modifier = Modifier.fillMaxWidth().background(surface, RoundedCornerShape(12.dp)).border(1.dp, hairline, RoundedCornerShape(12.dp)).padding(14.dp), color = gold)
    }
}
