package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object StatementSkeletonItemA {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Loading placeholder item; the scope argument is not passed on.
        SkeletonCard()
    }
}
