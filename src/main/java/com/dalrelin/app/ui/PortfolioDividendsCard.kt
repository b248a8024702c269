package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class PortfolioDividendsCard(
    private val dash: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // Shows an em dash until the dashboard loads; a missing field renders as empty text.
        StatCard("This month", dash.value?.optString("dividendsThisMonthUsdt") ?: "—", "Dividends credited")
    }
}
