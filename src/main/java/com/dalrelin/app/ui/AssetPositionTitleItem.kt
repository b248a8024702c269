package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AssetPositionTitleItem {

/**
 * The LazyItemScope receiver limits calls to lazy list item content, not grids.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SectionTitle("Your position")
}
}
