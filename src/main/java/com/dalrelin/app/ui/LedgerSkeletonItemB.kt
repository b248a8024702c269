package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object LedgerSkeletonItemB {

/**
 * It must be called where a LazyItemScope is in scope, such as LazyColumn items.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SkeletonCard()
}
}
