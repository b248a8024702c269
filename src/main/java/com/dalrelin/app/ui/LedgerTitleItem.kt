package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object LedgerTitleItem {

@Composable
internal operator fun LazyItemScope.invoke() {
    // All three PageTitle arguments are literals, and nothing here reads ledger balances.
    PageTitle("Ledger", "Balance", "Internal USDT. Pending withdrawals are already reserved.")
}
}
