/*
 * Renders the lazy-list row for the asset JSON at an index, passing its name, type and description
 * to the row. The click lambda is remembered per onAsset and asset, so recomposition reuses it
 * until either changes.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.json.JSONObject

internal class DeskDetailAssetItem(
    private val items: List<JSONObject>,
    private val onAsset: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val asset = items[index]
        // The id is read only when the row is clicked.
        val onClick = remember(onAsset, asset) { { onAsset(asset.getString("id")) } }
        AssetRow(
            name = asset.optString("name"),
            type = asset.optString("type"),
            meta = asset.optString("description"),
            image = asset.optString("imageUrl").ifBlank { null },
            onClick = onClick,
        )
    }
}
