package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object DividendSplitNoteItem {

@Composable
internal operator fun LazyItemScope.invoke() {
    // Only the copy is here; no pro-share split or balance update is computed.
    InfoPanel("How this was split", "The pool is divided pro-share. Your line is already in your available balance and can be withdrawn on BEP-20.")
}
}
