/*
 * Renders the monthly dividends stat card from the dashboard's dividendsThisMonthUsdt field, with
 * a dash as the fallback while the dashboard is null.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioDividendsCard(
    private val dash: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // The elvis applies only to a null dashboard, because optString never returns null and
        // yields an empty value for a missing key.
        StatCard("This month", dash.value?.optString("dividendsThisMonthUsdt") ?: "—", "Dividends credited")
    }
}

// The dividends of this month on the portfolio screen.
@Composable
internal fun LazyItemScope.PortfolioDividends(dash: JSONObject?) = PortfolioDividendsCard(remember(dash) { mutableStateOf(dash) })(this)
