package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object StatementNoDividendsItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Uses the same half-alpha white as the empty-holdings note, for consistency.
        Text("No dividends this month.", color = ColorWhite.copy(alpha = 0.50f))
    }
}
