/*
 * Shows lifetimeOnAssetUsdt in a StatCard, where a missing field becomes an empty string through
 * optString; the state's value must be non-null.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

private class DividendScreenLifetimeItem(private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard("Lifetime on asset", dataState.value!!.optString("lifetimeOnAssetUsdt"))
    }
}
