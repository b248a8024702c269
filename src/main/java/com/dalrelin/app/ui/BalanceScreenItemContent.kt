/*
 * Renders one balance-history entry as a rounded card showing the USDT amount, a status badge, a
 * short date and time, and, when the entry has an explorer URL, a tappable "Open BscScan" label.
 * BalanceScreenItemContent picks the entry by index and builds the card.
 * BalanceScreenExplorerAction is the card's click handler. The handler is remembered per context
 * and URL, so recompositions reuse one instance until either changes.
 */
package com.dalrelin.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

private class BalanceScreenItemContent(
    private val items: List<JSONObject>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the items list, or the lookup throws.
        val item = items[index]
        // A missing "explorerUrl" key gives an empty string, which the blank checks below treat as
        // no link.
        val explorerUrl = item.optString("explorerUrl")
        val cardShape = RoundedCornerShape(12.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surface, cardShape)
                .border(1.dp, hairline, cardShape)
                .then(
                    if (explorerUrl.isNotBlank()) {
                        // Clickable comes before padding in the chain, so the padded area is part
                        // of the tap target.
                        Modifier.clickable(
                            onClick = remember(context, explorerUrl) {
                                BalanceScreenExplorerAction(
                                    context = context,
                                    explorerUrl = explorerUrl,
                                )
                            },
                        )
                    } else {
                        // Cards without a link get an empty modifier, so they do not respond to
                        // taps.
                        Modifier
                    },
                )
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(item.optString("amountUsdt") + " USDT", color = gold)
                StatusBadge(item.optString("status"))
            }
            Text(
                shortDateTime(item.optString("createdAt")),
                color = ColorWhite.copy(alpha = .45f),
                fontSize = 11.sp,
            )
            // This uses the same check as the clickable modifier, so the label shows exactly when
            // the card can be tapped.
            if (explorerUrl.isNotBlank()) {
                Text(
                    "Open BscScan",
                    modifier = Modifier.padding(top = 6.dp),
                    color = gold,
                    fontSize = 13.sp,
                )
            }
        }
    }

}

/** Opens an entry's explorer link (BscScan) outside the app. */
private class BalanceScreenExplorerAction(
    private val context: Context,
    private val explorerUrl: String,
) : () -> Unit {
    override fun invoke() {
        // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an
        // Activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(explorerUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
