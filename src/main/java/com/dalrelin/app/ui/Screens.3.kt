package com.dalrelin.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun AssetScreen(api: Api, id: String, onDividend: (String) -> Unit) {
  val state = remember { mutableStateOf<JSONObject?>(null) }
  // Keyed on id, so a new id restarts the load; the previous asset stays on screen until the new
  // result replaces it.
  LaunchedEffect(id) {
    val j = withContext(Dispatchers.IO) { loadAsset(api, id) }
    state.value = j
  }
  LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
    if (state.value == null) {
      item {
        Text(
          "Loading…",
          color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
      }
      item {}
    } else {
      val details = state.value!!
      // Missing sections fall back to empty objects, so later optString reads yield "" instead of
      // failing.
      val asset = details.optJSONObject("asset") ?: JSONObject()
      val allocation = details.optJSONObject("allocation") ?: JSONObject()
      val holding = details.optJSONObject("holding")
      item { assetHeader(asset) }
      item { assetTitle(asset) }
      // Blank parts are dropped before joining, e.g. "Lisbon · 1998" when manager is blank; if all
      // are blank the line is skipped.
      val meta =
        listOf(
            asset.optString("location"),
            asset.optString("yearBuilt"),
            asset.optString("manager"),
          )
          .filter { m -> m.isNotBlank() }
          .joinToString(" · ")
      if (meta.isNotBlank()) {
        item { assetSummaryLine(meta) }
      }
      item { allocationTotals(allocation) }
      item { allocationChart(allocation) }
      item { allocationNotes(allocation) }
      item { assetFacts(asset) }
      if (holding != null) {
        item {}
        item { holdingDetails(holding) }
        item { holdingActions(state) }
        item { holdingStats(holding) }
        item { holdingFooter(state) }
      } else {
        item {}
      }
      if (asset.optString("highlights").isNotBlank()) {
        item { highlightsSection(asset) }
      }
      if (asset.optString("history").isNotBlank()) {
        item { historySection(asset) }
      }
      if (asset.optString("holdPeriod").isNotBlank()) {
        item { holdPeriodSection(asset) }
      }
      if (asset.optString("riskNote").isNotBlank()) {
        item { riskNoteSection(asset) }
      }
      if (asset.optString("legalNote").isNotBlank()) {
        item { legalNoteSection(asset) }
      }
      item {}
      val dists = details.optJSONArray("distributions")
      // Both a missing array and an empty one render no distribution rows.
      if (dists == null || dists.length() == 0) {
        item {}
      } else {
        val distributionItems = (0 until dists.length()).map { i -> dists.getJSONObject(i) }
        // Keys must be unique within the list, and Compose throws on duplicates; a row without
        // "runId" gets the key "", so two such rows collide.
        items(distributionItems, key = { d -> d.optString("runId") }) { d ->
          distributionRow(d, onDividend)
        }
      }
    }
  }
}
