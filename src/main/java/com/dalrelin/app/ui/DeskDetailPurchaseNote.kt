/*
 * Shows the detail's cta text as a small, half-transparent white note. If cta is missing or blank,
 * it shows a fixed purchase message instead.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class DeskDetailPurchaseNote(private val detail: JSONObject) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            detail.optString("cta").ifBlank { "Purchase will be available on this page." },
            color = ColorWhite.copy(alpha = .50f),
            fontSize = 12.sp,
        )
    }
}
