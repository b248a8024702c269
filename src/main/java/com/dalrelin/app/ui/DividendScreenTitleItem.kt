/*
 * Builds the dividend page's title from a state that holds the dividend JSON, and DividendTitle
 * keeps that state with remember keyed on the dividend object, so passing a different object
 * creates a new state.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

private class DividendScreenTitleItem(private val asset: JSONObject?, private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A blank or missing periodLabel falls back to "Distribution", and a null asset passes a
        // null name.
        PageTitle("Dividend", dataState.value!!.optString("periodLabel").ifBlank { "Distribution" }, asset?.optString("name"))
    }
}

// The dividend page's title card: its period, naming the asset.
@Composable
internal fun LazyItemScope.DividendTitle(asset: JSONObject?, dividend: JSONObject) = DividendScreenTitleItem(asset, remember(dividend) { mutableStateOf(dividend) })(this)
