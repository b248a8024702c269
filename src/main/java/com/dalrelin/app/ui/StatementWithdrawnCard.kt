/*
 * Shows the withdrawn USDT from the statement totals in a stat card.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

private class StatementWithdrawnCard(
    private val totals: JSONObject?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only null totals fall back to 0.00; a totals object lacking the key gives optString's
        // default.
        StatCard("Withdrawn", totals?.optString("withdrawnUsdt") ?: "0.00")
    }
}

@Composable
internal fun LazyItemScope.statementWithdrawn(totals: JSONObject?) = StatementWithdrawnCard(totals)(this)
