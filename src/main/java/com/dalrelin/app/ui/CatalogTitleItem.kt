package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object CatalogTitleItem {

/**
 * The LazyGridItemScope receiver means this can only be called inside a lazy grid item.
 */
@Composable
internal operator fun LazyGridItemScope.invoke() {
    PageTitle("Dalrelin", "A private book of fractional assets.", "Dividends in USDT on BNB Smart Chain.")
}
}
