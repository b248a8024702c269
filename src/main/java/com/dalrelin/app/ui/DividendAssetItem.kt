/*
 * Shows a lazy-list button that opens one dividend asset by passing its id to onAsset.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

private class DividendAssetItem(
    private val asset: JSONObject,
    private val onAsset: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        // getString throws a JSONException at click time if the asset has no "id" field.
        GoldButton("Open asset") { onAsset(asset.getString("id")) }
    }
}
