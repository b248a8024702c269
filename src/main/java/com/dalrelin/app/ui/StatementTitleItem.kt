package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object StatementTitleItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Header item for the monthly statement of holdings, dividends and withdrawals.
        PageTitle("Monthly statement", "Quiet numbers", "Holdings, dividends and withdrawals for the selected month.")
    }
}
