/*
 * Shows the holding's share count as a stat card with an empty unit, as a lazy list item.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class SharesItem(
    private val holding: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard(label = "Shares", value = holding.optString("shares"), unit = "")
    }
}
