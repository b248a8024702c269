package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object DeskDetailSkeletonItem {
    /**
     * Invoking this needs a LazyItemScope receiver, as lazy list item content does.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
