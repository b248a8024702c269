/*
 * Shows ownershipPct with a percent sign, reading "—%" when the field is missing, and a shares
 * line below it.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

private class DividendScreenOwnershipItem(private val dataState: MutableState<JSONObject?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Missing or blank shares gives "Of this asset", while shares "12.5" gives "12.5 shares";
        // the state's value must be non-null.
        StatCard("Your ownership", "${dataState.value!!.optString("ownershipPct", "—")}%", if (dataState.value!!.optString("shares").isBlank()) "Of this asset" else dataState.value!!.optString("shares") + " shares", "")
    }
}
