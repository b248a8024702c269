package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioSkeletonItemC {
    /**
     * Same SkeletonCard content as other holders, but a separate lambda instance.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
