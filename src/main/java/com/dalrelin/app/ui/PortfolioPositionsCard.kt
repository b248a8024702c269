package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class PortfolioPositionsCard(
    private val items: MutableState<List<JSONObject>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // Counts loaded holdings, so a failed portfolio fetch shows zero positions.
        StatCard("Positions", items.value.size.toString(), "Active holdings", "")
    }
}
