/*
 * Renders one portfolio holding as a full-width rounded card showing asset, share count and
 * invested USDT in white. holdingRow wraps the single JSON object in a one-item list and draws
 * index 0, the same pattern the dividend and withdrawal rows follow.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.json.JSONObject

private class StatementHoldingItem(private val items: List<JSONObject>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = this.items[index]
        // optString turns a missing field into an empty string, so an object holding only asset
        // "BTC" reads "BTC ·  shares ·  USDT" rather than throwing.
        Text(
            "${item.optString("asset")} · ${item.optString("shares")} shares · ${item.optString("investedUsdt")} USDT",
            modifier = Modifier
                .fillMaxWidth()
                .background(surface, RoundedCornerShape(12.dp))
                .border(1.dp, hairline, RoundedCornerShape(12.dp))
                .padding(14.dp),
            color = ColorWhite,
        )
    }
}

@Composable
internal fun LazyItemScope.holdingRow(holding: JSONObject) = StatementHoldingItem(listOf(holding))(this, 0)
