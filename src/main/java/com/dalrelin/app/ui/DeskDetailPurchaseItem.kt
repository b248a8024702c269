package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object DeskDetailPurchaseItem {
    /**
     * The label is fixed text and nothing here reads state, so it never changes.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        // Placeholder button: the click does nothing here
        GoldButton("Purchase — opens next", false) {}
    }
}
