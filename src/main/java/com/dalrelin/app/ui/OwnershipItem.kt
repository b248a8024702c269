/*
 * Shows the ownership percentage from the current JSON state as a stat card.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class OwnershipItem(
    private val jsonState: MutableState<JSONObject?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The state is read at composition and must hold an object, since a null value throws.
        StatCard(label = "Ownership", value = jsonState.value!!.optString("ownershipPct") + "%", unit = "")
    }
}
