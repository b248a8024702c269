/*
 * Shows the asset's "riskNote" text in an info panel titled "Risk" as a lazy list item.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class RiskPanelItem(
    private val asset: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        InfoPanel(title = "Risk", body = asset.optString("riskNote"))
    }
}
