/*
 * Renders one holding as an AssetRow, with name, type and image from its asset object and shares
 * and invested USDT from the holding. PortfolioRow renders it as index 0 of a one-item list and
 * ignores the assetId given on tap.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.json.JSONObject

private class PortfolioHoldingRow(
    private val items: List<JSONObject>,
    private val onAsset: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val holding = items[index]
        val asset = holding.optJSONObject("asset")
        // A missing asset gives empty name and type and no image; a blank imageUrl also gives no
        // image.
        AssetRow(
            name = asset?.optString("name").orEmpty(),
            type = asset?.optString("type").orEmpty(),
            meta = "${holding.optString("shares")} shares · ${holding.optString("investedUsdt")} USDT",
            image = asset?.optString("imageUrl")?.takeIf { it.isNotBlank() },
            onClick = remember(onAsset, holding) { HoldingClick(onAsset, holding) },
        )
    }
}

// One holding of the portfolio screen; a tap runs onClick.
@Composable
internal fun LazyItemScope.PortfolioRow(p: JSONObject, onClick: () -> Unit) = PortfolioHoldingRow(listOf(p), onAsset = { onClick() })(this, 0)
