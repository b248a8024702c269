package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object DeskDetailNoAssetsItem {
    /**
     * This copy sends users to Portfolio, so keep it in step if that title changes.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        EmptyState("No public positions yet",
            "When Dalrelin lists a position here, it appears below. Your fractions live in Portfolio.")
    }
}
