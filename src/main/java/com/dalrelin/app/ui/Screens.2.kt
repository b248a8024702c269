package com.dalrelin.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Portfolio screen: loads the portfolio, totals the invested amount and lays out
// the lazy list of dashboard sections and asset rows.
@Composable
fun PortfolioScreen(api: Api, onAsset: (String) -> Unit) {
    // Null means still loading, which shows skeletons; an empty list means loaded with no
    // positions.
    var items by remember { mutableStateOf<List<JSONObject>?>(null) }
    var dash by remember { mutableStateOf<JSONObject?>(null) }

    LaunchedEffect(Unit) {
        // Load on the IO dispatcher, off the main thread.
        withContext(Dispatchers.IO) {
            loadPortfolio(api, { items = it }, { dash = it })
        }
    }
    // Missing or non-numeric "investedUsdt" counts as 0.0, so "12.5" and "abc" total "12.50".
    val totalInvested = items?.let { list ->
        totalFmt(list.sumOf { it.optString("investedUsdt").toDoubleOrNull() ?: 0.0 })
    } ?: "0.00"
    LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { Text("Portfolio", style = HmTypography.headlineMedium) }
        when {
            items == null -> {                      // loading
                item { Skeleton(height = 72.dp) }; item { Skeleton(height = 72.dp) }; item { Skeleton(height = 72.dp) }
            }
            else -> {                               // populated
                item { Text("Disciplined, long-term exposure.", style = HmTypography.bodyLarge) }
                // The dashboard may still be null here.
                item { PortfolioDashboard(dash) }
                item { PortfolioTotal(totalInvested, dash) }
                item { PortfolioAllocation(dash) }
                item { PortfolioPositions(dash) }
                item { PortfolioActions(items) }
                item { PortfolioFooter(items) }
                // Delegated state cannot be smart-cast, hence the non-null assertion even after
                // the null check.
                if (items!!.isEmpty()) {
                    item { Text("No positions yet. DCA rules will appear here.", style = HmTypography.bodyMedium) }
                    item {
                        HmCard(pad = true) {
                            Text("Recurring buys dollar-cost your way through the dips. One repeatable process, not a rotation of tips.",
                                style = HmTypography.bodyMedium)
                        }
                    }
                } else {
                    // Keys must be unique and present: getString throws when "id" is missing, and
                    // a repeated id makes the lazy list throw.
                    items(items!!, key = { it.getString("id") }) { p ->
                        PortfolioRow(p) { onAsset(p.getString("symbol")) }
                    }
                }
            }
        }
    }
}

/**
 * Uses the default locale, so 1234.567 may render as "1234,57" rather than "1234.57".
 */
private fun totalFmt(t: Double) = "%.2f".format(t)
