package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioNoHoldingsItem {
    /**
     * This copy says holdings appear only after an advisor records the purchase.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        EmptyState("No holdings yet",
            "An advisor assigns shares plus invested USDT after your purchase is recognized.")
    }
}
