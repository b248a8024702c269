package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object CatalogEmptyItem {

/**
 * This takes a grid item scope, so it is unusable from a LazyColumn item.
 */
@Composable
internal operator fun LazyGridItemScope.invoke() {
    EmptyState("The rooms are quiet", "When Dalrelin opens a book, it appears in this grid.")
}
}
