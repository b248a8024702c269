package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class DividendScreenTitleItem(private val asset: JSONObject?, private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Throws if dataState is still null. A blank periodLabel falls back to Distribution.
        PageTitle("Dividend", dataState.value!!.optString("periodLabel").ifBlank { "Distribution" }, asset?.optString("name"))
    }
}
