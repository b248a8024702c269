package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioTitleItem {
    /**
     * These are three positional strings, so swapping them changes where PageTitle shows each
     * text.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        PageTitle("Portfolio", "Your private book",
            "Fractional ownership, recorded with the same precision as the objects themselves.")
    }
}
