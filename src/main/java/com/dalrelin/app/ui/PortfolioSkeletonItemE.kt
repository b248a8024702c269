package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioSkeletonItemE {
    /**
     * This is a standalone SkeletonCard lambda that takes no arguments and captures no state.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
