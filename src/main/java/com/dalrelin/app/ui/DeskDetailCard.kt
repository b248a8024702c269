/*
 * Draws a 128 dp desk card whose category and title come from the detail JSON, while its tone
 * comes from the separate card JSON.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class DeskDetailCard(private val detail: JSONObject, private val card: JSONObject) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DeskCard(
            category = detail.optString("category"),
            title = detail.optString("title"),
            tone = card.optString("tone"),
            height = 128.dp,
        )
    }
}
