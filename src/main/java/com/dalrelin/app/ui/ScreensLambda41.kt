package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$41` {
    /**
     * Static section header, so the single object instance is reused everywhere.
     */
    val `lambda-7`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("In this book")
    }
}
