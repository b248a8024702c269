package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LedgerNoTransfersItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Empty-state slot for transfers; its copy says payouts will carry BscScan links.
        EmptyState("No transfers yet", "When a payout is sent, the BscScan link lives here.")
    }
}
