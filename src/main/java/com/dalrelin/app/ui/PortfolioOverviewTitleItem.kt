package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioOverviewTitleItem {
    /**
     * This lambda captures nothing, so one shared instance suffices for every use.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Overview")
    }
}
