/*
 * Shows the asset's "legalNote" text in an info panel titled "Legal" as a lazy list item.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class LegalPanelItem(
    private val asset: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        InfoPanel(title = "Legal", body = asset.optString("legalNote"))
    }
}
