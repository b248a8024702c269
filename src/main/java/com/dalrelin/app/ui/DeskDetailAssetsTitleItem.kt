package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object DeskDetailAssetsTitleItem {
    /**
     * Static section header, so the single object instance is reused everywhere.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("In this book")
    }
}
