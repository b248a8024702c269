package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object StatementSkeletonItemC {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Skeleton placeholder occupying one item of the lazy list.
        SkeletonCard()
    }
}
