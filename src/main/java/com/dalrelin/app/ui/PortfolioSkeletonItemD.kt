package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioSkeletonItemD {
    /**
     * Editing SkeletonCard changes this placeholder and every other one that calls it.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
