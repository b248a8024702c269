/*
 * Draws the Holdings title with a subtitle chosen by whether any holdings exist.
 * PortfolioHoldingsTitle turns a null list into an empty one and remembers it in state keyed on
 * items, rebuilt only when items changes.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioHoldingsHeader(
    private val items: MutableState<List<JSONObject>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val portfolioItems = items.value
        // Empty or null items show the waiting text; any holding shows the tap hint.
        SectionTitle(
            title = "Holdings",
            subtitle =
                if (portfolioItems.isEmpty()) {
                    "Waiting for assignment."
                } else {
                    "Tap a line to open the asset."
                },
        )
    }
}

// The header above the portfolio's holdings.
@Composable
internal fun LazyItemScope.PortfolioHoldingsTitle(items: List<JSONObject>?) = PortfolioHoldingsHeader(remember(items) { mutableStateOf(items.orEmpty()) })(this)
