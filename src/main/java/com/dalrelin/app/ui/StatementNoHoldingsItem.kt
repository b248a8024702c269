package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object StatementNoHoldingsItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Half-alpha white sets this empty-holdings note apart as secondary text.
        Text("No holdings this month.", color = ColorWhite.copy(alpha = 0.50f))
    }
}
