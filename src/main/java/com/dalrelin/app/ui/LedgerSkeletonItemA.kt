package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object LedgerSkeletonItemA {

/**
 * The placeholder needs a lazy list item scope, so it cannot be placed in a grid.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SkeletonCard()
}
}
