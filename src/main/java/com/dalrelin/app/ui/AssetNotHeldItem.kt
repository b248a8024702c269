package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AssetNotHeldItem {

@Composable
internal operator fun LazyItemScope.invoke() {
    // All text is literal, so the output never varies with holdings or state.
    EmptyState("You do not hold this asset yet", "An advisor assigns shares after your purchase is recognized.")
}
}
