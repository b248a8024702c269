package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object StatementNoWithdrawalsItem {
    /**
     * Half-alpha ColorWhite keeps this empty-month note visually secondary.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Text("No withdrawals this month.",
            color = ColorWhite.copy(alpha = 0.5f))
    }
}
