package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$8` {
    /**
     * Editing SkeletonCard changes this placeholder and every other one that calls it.
     */
    val `lambda-16`: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
