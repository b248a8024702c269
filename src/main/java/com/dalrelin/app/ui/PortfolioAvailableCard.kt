/*
 * Renders the Available stat card from the dashboard's availableUsdt field, with a dash as the
 * fallback when no dashboard is loaded.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioAvailableCard(
    private val dash: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // Only a null dashboard shows the dash; a dashboard without the key gives optString's
        // empty string instead.
        StatCard("Available", dash.value?.optString("availableUsdt") ?: "—", "Ready to withdraw")
    }
}

// The dashboard item of the portfolio screen.
@Composable
internal fun LazyItemScope.PortfolioAvailable(dash: JSONObject?) = PortfolioAvailableCard(remember(dash) { mutableStateOf(dash) })(this)
