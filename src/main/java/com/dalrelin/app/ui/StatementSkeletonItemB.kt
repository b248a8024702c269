package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object StatementSkeletonItemB {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Skeleton card item; it renders the same for every call.
        SkeletonCard()
    }
}
