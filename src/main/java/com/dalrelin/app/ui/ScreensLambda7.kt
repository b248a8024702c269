package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ScreensKt$7` {
    /**
     * Per this copy, yield is earned divided by invested: 12 earned on 300 invested gives 0.04.
     */
    val `lambda-15`: @Composable LazyItemScope.() -> Unit = {
        InfoPanel("How a holding works",
            "Each line is shares plus invested USDT. Dividends split pro-share. Yield is earned divided by invested.")
    }
}
