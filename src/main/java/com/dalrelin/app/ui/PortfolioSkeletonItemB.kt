package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PortfolioSkeletonItemB {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Placeholder card for a single lazy-list slot while content is absent.
        SkeletonCard()
    }
}
