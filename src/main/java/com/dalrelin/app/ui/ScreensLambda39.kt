package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$39` {
    /**
     * Invoking this needs a LazyItemScope receiver, as lazy list item content does.
     */
    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        SkeletonCard()
    }
}
