package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LedgerSkeletonItemC {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Loading placeholder for one list slot; it takes no data arguments.
        SkeletonCard()
    }
}
