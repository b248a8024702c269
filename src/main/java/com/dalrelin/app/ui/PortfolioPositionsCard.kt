/*
 * Renders the Positions stat card, whose value is the number of holdings in the remembered list.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioPositionsCard(
    private val items: MutableState<List<JSONObject>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // A null list becomes empty upstream, so the card reads 0; three holdings read 3.
        StatCard("Positions", items.value.size.toString(), "Active holdings", "")
    }
}

// The count of positions on the portfolio screen.
@Composable
internal fun LazyItemScope.PortfolioPositions(items: List<JSONObject>?) = PortfolioPositionsCard(remember(items) { mutableStateOf(items.orEmpty()) })(this)
