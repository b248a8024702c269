/*
 * Renders the page title from the detail's category, title and lead JSON fields, in that argument
 * order.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class DeskDetailTitle(private val detail: JSONObject) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PageTitle(detail.optString("category"), detail.optString("title"), detail.optString("lead"))
    }
}
