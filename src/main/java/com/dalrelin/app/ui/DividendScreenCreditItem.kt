/*
 * Shows a "Your credit" StatCard with amountUsdt as its value and createdAt, passed through
 * shortDateTime, below it; the state must hold a non-null object or the !! throws.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

private class DividendScreenCreditItem(private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard("Your credit", dataState.value!!.optString("amountUsdt"), shortDateTime(dataState.value!!.optString("createdAt")))
    }
}
