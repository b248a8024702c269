package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AssetDistributionsTitleItem {

@Composable
internal operator fun LazyItemScope.invoke() {
    // This is a fixed header and reads no state, so the text is always identical.
    SectionTitle("Distributions")
}
}
