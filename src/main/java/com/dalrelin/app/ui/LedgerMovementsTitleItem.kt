package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LedgerMovementsTitleItem {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Heading item placed above the list of movements.
        SectionTitle("Movements")
    }
}
