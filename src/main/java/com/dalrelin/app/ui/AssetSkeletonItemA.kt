package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AssetSkeletonItemA {

/**
 * It takes no arguments, so every call renders the same placeholder.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SkeletonCard()
}
}
