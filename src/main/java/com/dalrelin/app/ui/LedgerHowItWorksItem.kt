package com.dalrelin.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object LedgerHowItWorksItem {

@Composable
internal operator fun LazyItemScope.invoke() {
    // This is explanatory copy only, and no reserve, refund or transfer logic runs here.
    InfoPanel("How the ledger works", "Dividends add. A withdrawal request reserves the amount. Rejected requests return the reserve. Paid transfers keep a BscScan hash.")
}
}
