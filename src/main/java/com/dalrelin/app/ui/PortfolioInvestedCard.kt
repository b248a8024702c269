/*
 * Renders the Invested stat card, preferring the dashboard's investedUsdt and otherwise showing
 * the sum that the caller computed from the holdings.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioInvestedCard(
    private val invested: String,
    private val dash: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // The invested fallback is used only when the dashboard itself is null; a dashboard that
        // lacks investedUsdt shows an empty value.
        StatCard("Invested", dash.value?.optString("investedUsdt") ?: invested, "USDT cost basis")
    }
}

// The invested total of the portfolio screen; invested is the holdings' own sum.
@Composable
internal fun LazyItemScope.PortfolioTotal(invested: String, dash: JSONObject?) = PortfolioInvestedCard(invested, remember(dash) { mutableStateOf(dash) })(this)
