package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LedgerEmptyItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Empty-state slot for the ledger of dividends and withdrawals.
        EmptyState("The ledger is quiet", "Dividends and withdrawals will appear as dated lines.")
    }
}
