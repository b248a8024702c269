/*
 * Shows yieldOnThisPct with a percent sign and the invested amount below it, using "—" when
 * investedUsdt is missing; the state's value must be non-null.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

private class DividendScreenYieldItem(private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard("Yield this time", "${dataState.value!!.optString("yieldOnThisPct")}%", "On ${dataState.value!!.optString("investedUsdt", "—")} USDT invested", "")
    }
}
