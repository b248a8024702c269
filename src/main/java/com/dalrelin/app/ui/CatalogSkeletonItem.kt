/*
 * Renders the grid cell at a given index of its list as a skeleton placeholder card 108 dp tall.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class CatalogSkeletonItem(private val items: List<Int>) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        items[index]
        SkeletonCard(108.dp)
    }
}
