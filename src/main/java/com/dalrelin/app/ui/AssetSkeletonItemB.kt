package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AssetSkeletonItemB {

/**
 * This is a separate object with the same body, so changing one placeholder leaves the others
 * alone.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SkeletonCard()
}
}
