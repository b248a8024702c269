package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$9` {
    /**
     * This is a standalone SkeletonCard lambda that takes no arguments and captures no state.
     */
    val `lambda-17`: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
