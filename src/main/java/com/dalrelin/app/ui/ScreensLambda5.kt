package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$5` {
    /**
     * This lambda captures nothing, so one shared instance suffices for every use.
     */
    val `lambda-13`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Overview")
    }
}
