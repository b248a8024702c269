package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

/**
 * Lazy list item that shows the asset's image.
 */
internal class PhotoItem(
    private val asset: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A missing or blank "imageUrl" becomes null, so RemotePhoto gets no URL
        // instead of an empty or whitespace string.
        RemotePhoto(url = asset.optString("imageUrl").takeIf { url -> url.isNotBlank() })
    }
}
