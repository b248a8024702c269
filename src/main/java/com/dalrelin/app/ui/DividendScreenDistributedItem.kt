/*
 * Shows totalDistributedUsdt with a holder count below it, where a missing holders field reads as
 * 0 through optInt and gives "0 holders"; the state's value must be non-null.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

private class DividendScreenDistributedItem(private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard("Total distributed", dataState.value!!.optString("totalDistributedUsdt"), "${dataState.value!!.optInt("holders")} holders")
    }
}
