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

private class StatementDividendItem(private val items: List<JSONObject>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = this.items[index]
        // The plus sign is always prepended, whatever amountUsdt holds. A missing field shows
        // blank instead of throwing. Gold text sets dividends apart from the white withdrawal rows.
        Text(
            "+${item.optString("amountUsdt")} USDT · ${shortDate(item.optString("createdAt"))}",
            modifier = Modifier
                .fillMaxWidth()
                .background(surface, RoundedCornerShape(12.dp))
                .border(1.dp, hairline, RoundedCornerShape(12.dp))
                .padding(14.dp),
            color = gold,
        )
    }
}

@Composable
internal fun LazyItemScope.dividendRow(dividend: JSONObject) = StatementDividendItem(listOf(dividend))(this, 0)
