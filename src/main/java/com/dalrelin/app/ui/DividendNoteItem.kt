/*
 * Shows the note field of the current dividend in an info panel inside a lazy list.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

private class DividendNoteItem(
    private val dividend: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // The !! requires a loaded dividend, since a null state throws here; a missing note shows
        // as empty text.
        InfoPanel("Note from Brightvale", dividend.value!!.optString("note"))
    }
}
