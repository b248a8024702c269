package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioHowItWorksItem {
    /**
     * Per this copy, yield is earned divided by invested: 12 earned on 300 invested gives 0.04.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        InfoPanel("How a holding works",
            "Each line is shares plus invested USDT. Dividends split pro-share. Yield is earned divided by invested.")
    }
}
