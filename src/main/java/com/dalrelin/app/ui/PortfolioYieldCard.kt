/*
 * Renders the Yield stat card from the dashboard's yieldPct and dividendsLifetimeUsdt, with fixed
 * fallbacks when no dashboard is loaded.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioYieldCard(
    private val dash: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // With no dashboard the card shows "—%" and "0.00 USDT earned"; a yieldPct of 4.2 shows as
        // "4.2%".
        StatCard(
            "Yield",
            "${dash.value?.optString("yieldPct") ?: "—"}%",
            "${dash.value?.optString("dividendsLifetimeUsdt") ?: "0.00"} USDT earned",
            "",
        )
    }
}

// The yield of the portfolio screen.
@Composable
internal fun LazyItemScope.PortfolioYield(dash: JSONObject?) = PortfolioYieldCard(remember(dash) { mutableStateOf(dash) })(this)
