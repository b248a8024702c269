/*
 * Draws one catalogue grid cell by turning the card at the given index into a DeskCard with its
 * category, title and tone.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.json.JSONObject

private class CatalogGridItemContent(
    private val items: List<JSONObject>,
    private val onDesk: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val card = items[index]
        // The click action is remembered per callback and card, so recompositions reuse it.
        // Missing fields reach DeskCard as empty strings.
        DeskCard(
            category = card.optString("category"),
            title = card.optString("title"),
            tone = card.optString("tone"),
            modifier = Modifier.clickable(
                onClick = remember(onDesk, card) { CatalogCardOpenAction(onDesk, card) },
            ),
        )
    }

}
