package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LedgerWithdrawalsTitleItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Heading item placed above the list of withdrawals.
        SectionTitle("Withdrawals")
    }
}
