/*
 * Renders one withdrawal as a full-width rounded card with amount, status and shortened creation
 * date, built by withdrawalRow from a one-item list at index 0.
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

private class StatementWithdrawalItem(private val items: List<JSONObject>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = this.items[index]
        // No sign is put before the amount and the text stays white, unlike the gold "+" dividend
        // rows; any missing field renders blank because of optString.
        Text(
            "${item.optString("amountUsdt")} USDT · ${item.optString("status")} · ${shortDate(item.optString("createdAt"))}",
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
internal fun LazyItemScope.withdrawalRow(withdrawal: JSONObject) = StatementWithdrawalItem(listOf(withdrawal))(this, 0)
