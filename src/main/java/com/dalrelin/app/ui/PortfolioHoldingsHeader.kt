package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Header item for the holdings list; it reads the shared state, so its subtitle follows the
 * current list.
 */
internal class PortfolioHoldingsHeader(
    private val items: MutableState<List<JSONObject>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val portfolioItems = items.value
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
