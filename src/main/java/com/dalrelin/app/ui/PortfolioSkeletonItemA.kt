package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object PortfolioSkeletonItemA {

/**
 * It passes no data, so it is safe to repeat for several loading rows.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SkeletonCard()
}
}
