package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$6` {
    /**
     * This copy says holdings appear only after an advisor records the purchase.
     */
    val `lambda-14`: @Composable LazyItemScope.() -> Unit = {
        EmptyState("No holdings yet",
            "An advisor assigns shares plus invested USDT after your purchase is recognized.")
    }
}
