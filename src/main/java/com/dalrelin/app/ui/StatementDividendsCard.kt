/*
 * Shows the dividends USDT from the statement totals in a stat card.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

private class StatementDividendsCard(
    private val totals: JSONObject?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only null totals fall back to 0.00; a totals object lacking the key gives optString's
        // default.
        StatCard("Dividends", totals?.optString("dividendsUsdt") ?: "0.00")
    }
}

@Composable
internal fun LazyItemScope.statementDividends(totals: JSONObject?) = StatementDividendsCard(totals)(this)
