package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object StatementWithdrawalsTitleItem {
    /**
     * This header captures no state, so one shared instance serves every use.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Withdrawals")
    }
}
