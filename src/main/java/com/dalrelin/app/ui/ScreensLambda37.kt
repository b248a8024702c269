package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$37` {
    /**
     * This header captures no state, so one shared instance serves every use.
     */
    val `lambda-42`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Withdrawals")
    }
}
