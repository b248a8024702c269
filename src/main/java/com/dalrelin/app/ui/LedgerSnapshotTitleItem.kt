package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object LedgerSnapshotTitleItem {

/**
 * The section header text is fixed, and the receiver restricts use to lazy list items.
 */
@Composable
internal operator fun LazyItemScope.invoke() {
    SectionTitle("Snapshot")
}
}
