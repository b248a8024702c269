package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$4` {
    /**
     * Same SkeletonCard content as other holders, but a separate lambda instance.
     */
    val `lambda-12`: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
