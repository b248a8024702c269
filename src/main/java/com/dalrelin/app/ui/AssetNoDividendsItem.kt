package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AssetNoDividendsItem {

@Composable
internal operator fun LazyItemScope.invoke() {
    // The empty-state copy is literal, and this code checks no dividend data itself.
    EmptyState("No dividends yet", "When this asset distributes USDT, the history and your share will appear here.")
}
}
