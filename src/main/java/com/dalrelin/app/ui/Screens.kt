/*
 * Builds the app's Compose screens: onboarding, portfolio, desk detail list, asset, dividend,
 * profile hub, account, balance and withdrawal. Each screen that shows server data keeps
 * remembered state that starts null or empty, fills it from a LaunchedEffect that calls through
 * Api on Dispatchers.IO, and renders placeholders until that state is set, then the loaded
 * sections. Server data arrives as org.json objects read mostly with opt accessors, so missing
 * keys become empty strings, NaN or false, while list keys built with getString need the id to be
 * present. User actions such as saving a profile or requesting a withdrawal run in a
 * composition-scoped coroutine and report problems through an error string drawn above the button.
 */
package com.dalrelin.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrelin.app.data.Api

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

internal val ColorWhite = Color.White

/**
 * Converts the array by index; getJSONObject throws JSONException when an element is not an
 * object, so one bad element fails the whole conversion. An empty array gives an empty list.
 */
internal fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

/**
 * optString does not throw on non-string elements; numbers and booleans come back as their text
 * and a missing element as an empty string, so the list always has length() entries.
 */
internal fun JSONArray.strings(): List<String> = List(length()) { optString(it) }

/**
 * A missing key, or a value that is not an array, gives an empty list through orEmpty, so callers
 * can iterate without null checks. Present arrays still go through objects() above, which throws
 * on a non-object element.
 */
internal fun JSONObject.objects(key: String): List<JSONObject> = optJSONArray(key)?.objects().orEmpty()

/**
 * Same fallback as above for string arrays: absent key or non-array value gives an empty list.
 */
internal fun JSONObject.strings(key: String): List<String> = optJSONArray(key)?.strings().orEmpty()

/**
 * Shows the welcome text, three numbered steps and one button; the loading flag only feeds the
 * button. The button's coroutine calls api.onboard, drops any failure through runCatching, then
 * calls onDone either way, so leaving onboarding never depends on the server call succeeding.
 */
@Composable
fun OnboardingScreen(api: Api, onDone: () -> Unit) {
    var loading by remember { mutableStateOf(false) }
    // Scope tied to this composition, so the launched onboarding call is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // verticalScroll comes after padding, so the 24.dp inset stays fixed while the content scrolls
    // inside it.
    Column(
        Modifier
            .fillMaxSize()
            .background(ink)
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        Wordmark(34.dp)
        PageTitle(
            "Welcome",
            "Your private vault",
            "Dalrelin is not a marketplace. You already purchased. We keep the ledger, pay USDT dividends, and move withdrawals on BEP-20 by hand.",
        )
        OnboardingStep(1, "Save a BEP-20 wallet", "USDT leaves on BNB Smart Chain only. One address, confirmed twice before each send.")
        OnboardingStep(2, "Wait for your holdings", "An advisor matches your account and assigns shares plus invested capital. You will see a notification.")
        OnboardingStep(3, "Collect dividends", "Monthly USDT credits land in your available balance. Withdraw when you wish.")
        GoldButton("Enter Dalrelin", loading = loading) {
            scope.launch {
                loading = true
                // The result is ignored; an exception is caught and discarded, and the two
                // following lines run on success and failure alike.
                runCatching { api.onboard() }
                loading = false
                onDone()
            }
        }
    }
}

/**
 * One numbered step: the number sits in a gold outlined pill, with title and muted body stacked
 * beside it. Top alignment keeps the pill level with the title when the body wraps onto several
 * lines.
 */
@Composable
private fun OnboardingStep(step: Int, title: String, body: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
        Text(
            step.toString(),
            Modifier
                .border(1.dp, gold, RoundedCornerShape(99.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = gold,
        )
        Column {
            Text(title, color = ColorWhite, fontSize = 16.sp)
            Text(body, Modifier.padding(top = 4.dp), color = muted, fontSize = 13.sp)
        }
    }
}

// Portfolio screen: loads the portfolio, totals the invested amount and lays out
// the lazy list of dashboard sections and asset rows.
@Composable
fun PortfolioScreen(api: Api, onAsset: (String) -> Unit) {
    // null means not loaded yet and selects the skeleton branch below; an empty list means loaded
    // with no positions and selects the empty-state text.
    var items by remember { mutableStateOf<List<JSONObject>?>(null) }
    // dash can still be null after items is set; the dashboard items receive it as is, null
    // included.
    var dash by remember { mutableStateOf<JSONObject?>(null) }

    // Keyed on Unit, so the load runs once per entry into composition, not on every recomposition.
    // The two callbacks write snapshot state from the IO thread, which mutableStateOf permits.
    LaunchedEffect(Unit) {
        // Load on the IO dispatcher, off the main thread.
        withContext(Dispatchers.IO) {
            loadPortfolio(api, { items = it }, { dash = it })
        }
    }
    // Invested amounts arrive as strings; a missing or unparsable value counts as 0.0. Example:
    // "1200.5" and "abc" sum to 1200.5, shown as 1200.50. Before items loads, the total is the
    // fixed text 0.00.
    val totalInvested = items?.let { list ->
        totalFmt(list.sumOf { it.optString("investedUsdt").toDoubleOrNull() ?: 0.0 })
    } ?: "0.00"
    // The heading item is added in both states; then exactly one branch adds either three 72.dp
    // skeleton cards or the dashboard, totals and holdings.
    LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { Text("Portfolio", style = HmTypography.headlineMedium) }
        when {
            items == null -> {                      // loading
                item { SkeletonCard(height = 72.dp) }; item { SkeletonCard(height = 72.dp) }; item { SkeletonCard(height = 72.dp) }
            }
            else -> {                               // populated
                item { Text("Disciplined, long-term exposure.", style = HmTypography.bodyLarge) }
                item { PortfolioAvailable(dash) }
                item { PortfolioTotal(totalInvested, dash) }
                item { PortfolioDividends(dash) }
                item { PortfolioYield(dash) }
                item { PortfolioPositions(items) }
                item { PortfolioHoldingsTitle(items) }
                // items is a delegated var, so the compiler cannot smart-cast it and !! is needed
                // even though the else branch already guarantees non-null.
                if (items!!.isEmpty()) {
                    item { Text("No positions yet. DCA rules will appear here.", style = HmTypography.bodyMedium) }
                    item {
                        HmCard(pad = true) {
                            Text("Recurring buys dollar-cost your way through the dips. One repeatable process, not a rotation of tips.",
                                style = HmTypography.bodyMedium)
                        }
                    }
                } else {
                    // Each position needs a unique string id: getString throws on a missing key,
                    // and LazyColumn rejects duplicate keys. Stable keys keep each row's state
                    // attached to its position when the list changes.
                    items(items!!, key = { it.getString("id") }) { p ->
                        PortfolioRow(p) { onAsset(p.getString("symbol")) }
                    }
                }
            }
        }
    }
}

/**
 * Two decimals in the default locale, so the decimal separator can be a comma on some devices;
 * 1234.567 becomes 1234.57.
 */
private fun totalFmt(t: Double) = "%.2f".format(t)

/** A plain card around [content]; pad adds the inner margin. */
@Composable
private fun HmCard(pad: Boolean, content: @Composable () -> Unit) {
    // The same shape goes to background and border so the hairline follows the rounded corners;
    // the optional padding is applied last, inside the border.
    val shape = RoundedCornerShape(14.dp)
    Column(Modifier.fillMaxWidth().background(surface, shape).border(1.dp, hairline, shape).then(if (pad) Modifier.padding(16.dp) else Modifier)) {
        content()
    }
}

// One asset of a desk; a tap opens its page.
@Composable
private fun LazyItemScope.AssetRow(asset: JSONObject, onAsset: (String) -> Unit) = DeskDetailAssetItem(listOf(asset), onAsset)(this, 0)

/**
 * The desk detail's list, as DeskDetailScreen lays it out: skeletons while data loads, then the
 * cover, title, body and highlights, and the assets of an opportunity desk or the notice of
 * another kind. Returns Unit as an object, which DeskDetailListContent hands back.
 */
fun lazyListContent(
    body: List<String>,
    highlights: List<String>,
    opportunity: Boolean,
    card: JSONObject,
    assets: List<JSONObject>,
    dataState: MutableState<JSONObject?>,
    detail: JSONObject,
    onAsset: (String) -> Unit,
    scope: LazyListScope,
): Any {
    // Read without observing: DeskDetailScreen recomposes when the data arrives and hands over a
    // new list with the card and detail of that data. Observed here, the list could run the old
    // one, whose card and detail are still the empty stand-ins, against the new data.
    val data = Snapshot.withoutReadObservation { dataState.value }
    // Every item goes into the caller's LazyListScope; the branch depends only on the unobserved
    // data value read above.
    with(scope) {
        when {
            // While data is null the list holds three placeholder surfaces: a 96.dp one with a
            // small spinner and two empty 140.dp ones.
            data == null -> {
                item {
                    Surface(color = surface, border = BorderStroke(1.dp, hairline),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().height(96.dp)) {
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                            CircularProgressIndicator(color = Dalrelin.Purple, modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        }
                    }
                }
                item {
                    Surface(color = surface, border = BorderStroke(1.dp, hairline),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().height(140.dp)) {}
                }
                item {
                    Surface(color = surface, border = BorderStroke(1.dp, hairline),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().height(140.dp)) {}
                }
            }
            else -> {
                // optString yields an empty string for an absent key, so CoverOrColor always
                // receives a String, together with the desk gradient.
                item { CoverOrColor(detail.optString("imageDataUrl"), Dalrelin.DeskGradient, 170.dp) }
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(card.optString("title"), color = Color.White, style = MaterialTheme.typography.headlineSmall)
                        Text(detail.optString("summary"), color = muted, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                // One bordered surface per body paragraph; these items have no keys, so they are
                // keyed by position.
                items(body) { paragraph ->
                    Surface(color = surface, border = BorderStroke(1.dp, hairline),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth()) {
                        Text(paragraph, color = muted, style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(20.dp))
                    }
                }
                // Highlights are drawn as plain dashed text lines rather than cards.
                items(highlights) { line ->
                    Text("- $line", color = muted, style = MaterialTheme.typography.bodySmall)
                }
                // Desks that are not opportunities get the fixed French notice and then the
                // detail's note; the note line is added even when the note is empty.
                if (!opportunity) {
                    item {
                        Surface(color = surface, border = BorderStroke(1.dp, hairline),
                            shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) {
                            Column(Modifier.padding(20.dp)) {
                                Text("À noter", color = Color.White, style = MaterialTheme.typography.titleSmall)
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    "L'accès à la proposition technique complète et aux demandes d'échange reste réservé aux pré-inscrits au lancement.",
                                    color = muted, style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                    item {
                        Text(detail.optString("note"), color = muted, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Only opportunity desks list their documents
                if (opportunity) {
                    item {
                        Text("Documents du pôle", color = Color.White, style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(top = 6.dp))
                    }
                    // An empty asset list shows the content-pending line under the documents
                    // heading instead of any rows.
                    if (assets.isEmpty()) {
                        item {
                            Text("Contenu à confirmer avant ouverture commerciale.", color = muted,
                                style = MaterialTheme.typography.bodySmall)
                        }
                    } else {
                        // Asset keys come from getString("id"), so each asset needs an id, unique
                        // within this list.
                        items(assets, key = { it.getString("id") }) { asset ->
                            AssetRow(asset, onAsset)
                        }
                    }
                }
            }
        }
    }
    return Unit
}

/**
 * Loads one asset by id and shows its header, allocation figures, the holding block or a not-held
 * notice, the optional text sections and its distributions. The effect is keyed on id, so a new id
 * reloads; state is not reset first, so the previous asset stays on screen until the new load
 * returns.
 */
@Composable
fun AssetScreen(api: Api, id: String, onDividend: (String) -> Unit) {
  val state = remember { mutableStateOf<JSONObject?>(null) }
  LaunchedEffect(id) {
    // withContext returns to the effect's dispatcher before the assignment, so state changes once
    // per completed load.
    state.value = withContext(Dispatchers.IO) { loadAsset(api, id) }
  }
  LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
    if (state.value == null) {
      item {
        Text(
          "Loading…",
          color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
      }
      // with(...) { invoke() } calls the item object as an extension on this LazyItemScope.
      item { with(AssetSkeletonItemA) { invoke() } }
    } else {
      // Non-null here because of the null check above; the !! re-reads state.value.
      val details = state.value!!
      // A missing asset or allocation object becomes an empty JSONObject, so the optString calls
      // below return empty strings instead of failing. holding stays nullable because its absence
      // selects the not-held branch.
      val asset = details.optJSONObject("asset") ?: JSONObject()
      val allocation = details.optJSONObject("allocation") ?: JSONObject()
      val holding = details.optJSONObject("holding")
      item { assetHeader(asset) }
      item { assetPhoto(asset) }
      // Only non-blank parts are joined; location "A", yearBuilt "" and manager "M" give "A · M",
      // and all three blank skips the summary item.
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
      item { allocationRaised(allocation) }
      item { allocationNotes(allocation) }
      item { assetFacts(asset) }
      if (holding != null) {
        item { with(AssetPositionTitleItem) { invoke() } }
        item { holdingDetails(holding) }
        // The ownership row and the footer receive the whole state holder rather than the holding
        // object, unlike the rows around them.
        item { holdingOwnership(state) }
        item { holdingStats(holding) }
        item { holdingFooter(state) }
      } else {
        item { with(AssetNotHeldItem) { invoke() } }
      }
      // Each text section is added only when its field is non-blank; with the empty fallback
      // asset, none of them appear.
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
      item { with(AssetDistributionsTitleItem) { invoke() } }
      // A missing or empty distributions array shows the no-dividends item instead of rows.
      val dists = details.optJSONArray("distributions")
      if (dists == null || dists.length() == 0) {
        item { with(AssetNoDividendsItem) { invoke() } }
      } else {
        // Converted by index, so getJSONObject throws if an element is not an object. Keys use
        // optString("runId"), so every distribution needs a distinct runId; two without one would
        // share the empty key, which LazyColumn does not allow.
        val distributionItems = (0 until dists.length()).map { i -> dists.getJSONObject(i) }
        items(distributionItems, key = { d -> d.optString("runId") }) { d ->
          distributionRow(d, onDividend)
        }
      }
    }
  }
}

// The asset page's items, each drawn by its piece.
@Composable private fun LazyItemScope.assetHeader(asset: JSONObject) = AssetScreenHeader(asset).invoke(this, currentComposer, 0)

/**
 * Some pieces are invoked with just the item scope; others, like the header above, are composable
 * lambdas invoked explicitly with the scope, currentComposer and 0.
 */
@Composable private fun LazyItemScope.assetPhoto(asset: JSONObject) = PhotoItem(asset)(this)

@Composable private fun LazyItemScope.assetSummaryLine(meta: String) = MetaTextItem(meta)(this)

@Composable private fun LazyItemScope.allocationTotals(allocation: JSONObject) = TotalValueItem(allocation)(this)

@Composable private fun LazyItemScope.allocationRaised(allocation: JSONObject) = RaisedItem(allocation)(this)

@Composable private fun LazyItemScope.allocationNotes(allocation: JSONObject) = RemainingItem(allocation)(this)

@Composable private fun LazyItemScope.assetFacts(asset: JSONObject) = EstYieldItem(asset)(this)

@Composable private fun LazyItemScope.holdingDetails(holding: JSONObject) = SharesItem(holding)(this)

@Composable private fun LazyItemScope.holdingOwnership(state: MutableState<JSONObject?>) = OwnershipItem(state)(this)

@Composable private fun LazyItemScope.holdingStats(holding: JSONObject) = AssetScreenInvestedStat(holding).invoke(this, currentComposer, 0)

@Composable private fun LazyItemScope.holdingFooter(state: MutableState<JSONObject?>) = AssetScreenEarnedStat(state).invoke(this, currentComposer, 0)

@Composable private fun LazyItemScope.highlightsSection(asset: JSONObject) = AssetScreenHighlights(asset).invoke(this, currentComposer, 0)

@Composable private fun LazyItemScope.historySection(asset: JSONObject) = AssetScreenHistory(asset).invoke(this, currentComposer, 0)

@Composable private fun LazyItemScope.holdPeriodSection(asset: JSONObject) = AssetScreenHoldPeriod(asset).invoke(this, currentComposer, 0)

@Composable private fun LazyItemScope.riskNoteSection(asset: JSONObject) = RiskPanelItem(asset)(this)

@Composable private fun LazyItemScope.legalNoteSection(asset: JSONObject) = LegalPanelItem(asset)(this)

/** One distribution of the asset; a tap opens its dividend page. */
@Composable
private fun distributionRow(d: JSONObject, onDividend: (String) -> Unit) =
  MenuRow(d.optString("periodLabel"), "${d.optString("amountUsdt")} USDT · ${shortDate(d.optString("createdAt"))}", DividendClickAction(onDividend, d))

// ---------------------------------------------------------------------------
// Dividend
// ---------------------------------------------------------------------------

@Composable
fun DividendScreen(api: Api, id: String, onAsset: (String)->Unit) {
    // null covers both loading and a failed load: runCatching turns any exception into null, so a
    // failed fetch leaves the loading placeholder on screen for as long as the id stays the same.
    var d by remember { mutableStateOf<JSONObject?>(null) }
    LaunchedEffect(id) { d = withContext(Dispatchers.IO) { runCatching { api.dividend(id) }.getOrNull() } }
    LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // return@LazyColumn ends the list builder early, so only the placeholder card and its note
        // are added while d is null.
        if (d == null) { item { PlaceholderCard("Loading dividend", "Preparing the dividend disclosure.") }
            item { Small("If this unit is not eligible, this page will not open.") }; return@LazyColumn }
        // The early return above makes d non-null here. The asset object may be missing, so asset
        // is nullable.
        val dividend = d!!; val asset = dividend.optJSONObject("asset")
        item { DividendTitle(asset, dividend) }
        // optDouble returns NaN when amount is missing or not numeric, and money then formats it
        // as NaN USDT; the other fields show empty text when absent.
        item { Section("Amount & scope") { DL(Pair("Amount", money(dividend.optDouble("amount"))), Pair("Term", dividend.optString("period")), Pair("Frequency", dividend.optString("payment_frequency"))) } }
        item { Section("Period", "Coverage") { DL(Pair("From", date(dividend.optString("period_start"))), Pair("To", date(dividend.optString("period_end"))), Pair("Declared", date(dividend.optString("declaration_date")))) } }
        item { Section("Payment", "Schedule") { DL(Pair("Record date", date(dividend.optString("record_date"))), Pair("Pay date", date(dividend.optString("payment_date")))) } }
        // A blank or missing basis falls back to the fixed Operating result label.
        item { Section("Calculation basis", "FinanceHUB") { DL(Pair("Basis", dividend.optString("basis").ifBlank { "Operating result" })) } }
        // asset may be null; the safe call then passes null to orDash, which shows a dash, as it
        // does for blank URLs.
        item { Section("Documentation", "References") { DL(Pair("Docs", asset?.optString("sec_doc_url").orDash()), Pair("Metrics", asset?.optString("perf_url").orDash()), Pair("Market", asset?.optString("market_data_url").orDash())) } }
        val note = dividend.optString("note")
        if (note.isNotBlank()) item { Section("Notes", "Disclosure scope") { DL(Pair("Note", note)) } }
        item { Small("Presented on a limited-disclosure public basis; holder allocation, holder count and holder detail are not included here.") }
        // The asset link is added only when the dividend carries an asset object; tapping the card
        // passes its id, which is an empty string if the id key is absent.
        asset?.let { item { Section("Asset", "Open asset page") { DL(Pair("Open", "View performance and dividend history"), onClick = { onAsset(it.optString("id")) }); Text(it.optString("ticker"), color = accentW) } } }
    }
}

@Composable
private fun PlaceholderCard(title: String, body: String) = InfoPanel(title, body)

@Composable
private fun Small(text: String) = Text(text, color = muted, fontSize = 12.sp)

/** A titled block: the section title, then its content. */
@Composable
private fun Section(title: String, subtitle: String? = null, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(title, subtitle)
        content()
    }
}

/** Label and value rows in one card; with onClick the whole card is a link. */
@Composable
private fun DL(vararg rows: Pair<String, String>, onClick: (() -> Unit)? = null) {
    // clip comes before background and clickable so the fill and the press ripple stay inside the
    // rounded corners; padding comes last, so the padded area is part of the tap target.
    val shape = RoundedCornerShape(14.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(surface).border(1.dp, hairline, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Each label takes the leftover width through weight(1f), which pushes its value to the
        // right edge of the card.
        rows.forEach { (label, value) ->
            Row {
                Text(label, color = muted, fontSize = 13.sp, modifier = Modifier.weight(1f))
                Text(value, color = parchment, fontSize = 13.sp)
            }
        }
    }
}

/**
 * Two decimals plus the unit in the default locale; 12.5 becomes 12.50 USDT.
 */
private fun money(amount: Double) = "%.2f USDT".format(amount)

private fun date(iso: String) = shortDate(iso)

/**
 * Null, empty and whitespace-only strings all show an em dash; any other string is returned
 * unchanged.
 */
private fun String?.orDash(): String = if (isNullOrBlank()) "—" else this

// ---------------------------------------------------------------------------
// Profile
// ---------------------------------------------------------------------------

@Composable
fun ProfileHub(name: String, email: String, onAccount: ()->Unit, onBalance: ()->Unit, onWithdraw: ()->Unit, onStatement: ()->Unit, onSignOut: ()->Unit) {
    // Holds no state: the texts come in as parameters and each row only forwards to its callback.
    Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A blank name or email falls back to generic wording in the title block.
        PageTitle("Profile", name.ifBlank { "Your account" }, email.ifBlank { "Account, balance, withdrawals and monthly statement." })
        MenuRow("Account", "Name and BEP-20 wallet", onAccount)
        MenuRow("Balance", "Available USDT and ledger", onBalance)
        MenuRow("Withdraw", "Request a BEP-20 payout", onWithdraw)
        MenuRow("Statement", "Monthly holdings and cash", onStatement)
        // clickable sits before padding, so the whole 14.dp-padded row responds to a tap, not only
        // the text.
        Text("Sign out",
            Modifier.fillMaxWidth().border(1.dp, danger.copy(alpha = 0.4f), RoundedCornerShape(12.dp)).clickable(onClick = onSignOut).padding(vertical = 14.dp),
            color = danger, fontSize = 16.sp, textAlign = TextAlign.Center)
        Text("Dalrelin 1.0.3", Modifier.align(Alignment.CenterHorizontally), color = ColorWhite.copy(alpha = 0.35f), fontSize = 11.sp)
    }
}

/**
 * Edits the name and wallet loaded from the account. The email is shown in the identity panel but
 * is not sent on save; only name and wallet go to updateProfile.
 */
@Composable
fun AccountScreen(api: Api) {
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val wallet = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    // Load the stored profile once; the confirmation starts out equal to the saved wallet.
    LaunchedEffect(Unit) {
        // Runs once per entry into composition; the four fields stay empty strings until this
        // returns.
        val data = withContext(Dispatchers.IO) { api.fetchAccount() }
        name.value = data.optString("name")
        email.value = data.optString("email")
        wallet.value = data.optString("walletAddress")
        confirm.value = wallet.value
    }
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        PageTitle(
            "Account",
            "Profile",
            "A name we recognize, and a wallet we can pay without asking twice."
        )
        InfoPanel(
            "Identity",
            email.value.ifBlank { "Your private client account." }
        )
        SectionTitle("Personal details")
        DalrelinField(name.value, { name.value = it }, "Name")
        DalrelinField(wallet.value, { wallet.value = it }, "BEP-20 wallet")
        DalrelinField(confirm.value, { confirm.value = it }, "Confirm wallet")
        // Validation and save errors render in gold directly above the save button.
        error.value?.let { Text(it, color = gold) }
        GoldButton(
            title = "Save profile",
            loading = saving.value,
            onClick = {
                scope.launch {
                    // Clears the previous error, then checks the format before the match, so an
                    // invalid wallet reports the format message even when the two fields also
                    // differ.
                    error.value = null
                    // Regex.matches needs the whole string to fit, so "0x" plus exactly 40 hex
                    // digits passes, while a leading space or 41 digits fails; nothing is trimmed
                    // here.
                    if (validEvmWallet(wallet.value).not()) {
                        error.value = "Use a valid BEP-20 wallet starting with 0x."
                    } else if (wallet.value != confirm.value) {
                        error.value = "The wallet confirmation does not match."
                    } else {
                        saving.value = true
                        // saving is reset after either outcome; success shows no message and
                        // leaves the fields as typed.
                        runCatching { api.updateProfile(name.value, wallet.value) }
                            .onFailure { error.value = "Profile was not saved." }
                        saving.value = false
                    }
                }
            }
        )
        InfoPanel(
            "Security",
            "Password reset is handled by Dalrelin. Keep this device private. Updates appear as a banner when a new build is published."
        )
        InfoPanel("Need an advisor?", "Holdings are assigned after your purchase is recognized. If a position is missing, write to Dalrelin with the email on this profile.")
    }
}

/** A BEP-20 wallet: "0x" and 40 hex digits. */
internal fun validEvmWallet(wallet: String): Boolean = Regex("0x[0-9a-fA-F]{40}").matches(wallet)

// The balance screen: loads the balance data and lists its sections.
@Composable
fun BalanceScreen(api: Api, onWithdraw: () -> Unit) {
  // Stays null until the revenue call yields an object; the spinner shows until then, even if both
  // lists have already loaded.
  var available by remember { mutableStateOf<String?>(null) }
  var entries by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
  var withdrawals by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
  // Context captured once for the clipboard service and the toast in withdrawal rows.
  val ctx = LocalContext.current

  // Totals the "amountUsdt" of the matching items, formatted with two decimals.
  fun sum(list: List<JSONObject>, predicate: (JSONObject) -> Boolean): String =
    "%.2f".format(list.filter(predicate).sumOf { it.optString("amountUsdt").toDoubleOrNull() ?: 0.0 })

  // Three independent calls, each in its own runCatching, so one failing leaves the others' state
  // untouched. If the revenue call throws or yields no object, available stays null; a missing key
  // sets it to an empty string, which shows as 0.00.
  LaunchedEffect(Unit) {
    withContext(Dispatchers.IO) {
      runCatching { Api.obj(api.get("api/createur/revenus"))?.optString("disponibleAuRetrait")?.let { available = it } }
      runCatching { entries = Api.list(api.get("api/createur/balance/entrees")) }
      runCatching { withdrawals = Api.list(api.get("api/retrait/mes-demandes")) }
    }
  }
  LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
    item { Eyebrow("Votre balance"); Text("Balance & ventes", fontSize = 28.sp, fontWeight = FontWeight.Black, color = parchment) }
    if (available == null) {
      item { CircularProgressIndicator(color = H.Orange) }
      item { Text("Chargement…", fontSize = 12.sp, color = muted) }
    } else {
      item { Eyebrow("Résumé") }
      item {
        Card {
          val avail = available?.toDoubleOrNull() ?: 0.0
          Text("+${fmt(avail)} FCFA", fontSize = 28.sp, fontWeight = FontWeight.Black)
          Text("Disponible à retirer · débloqué automatiquement 30 jours après chaque vente, jusqu'à 48 h après versé", fontSize = 12.sp, color = muted)
        }
      }
      item { Card {
        // Pending sums the withdrawals whose statut is en_attente; amounts "10" and "5.5" give
        // 15.50, and an unparsable amount counts as zero.
        val pending = sum(withdrawals) { it.optString("statut") == "en_attente" }
        Text("$pending USDT", fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text("Retraits en attente", fontSize = 12.sp, color = muted)
      } }
      item { Card {
        // Only withdrawals with statut verse count toward the withdrawn total.
        val withdrawn = sum(withdrawals) { it.optString("statut") == "verse" }
        Text("−$withdrawn USDT", fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text("Retiré sur votre compte Dalrelin", fontSize = 12.sp, color = muted)
      } }
      item { Card {
        // Only entries that are both disponible and flagged inLock count; optBoolean treats a
        // missing flag as false.
        val inLock = sum(entries) { it.optString("statut") == "disponible" && it.optBoolean("inLock") }
        Text("+$inLock USDT", fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text("Dans le lock 14 jours → indisponibles si remboursement", fontSize = 12.sp, color = muted)
      } }
      item { Spacer(Modifier.height(20.dp)) }
      item {
        Button(
          onClick = onWithdraw,
          colors = ButtonDefaults.buttonColors(containerColor = parchment),
          modifier = Modifier.fillMaxWidth().height(48.dp)
        ) { Text("↗  Retirer mes gains sur mon compte", color = ink, fontWeight = FontWeight.Bold) }
      }
      item { Eyebrow("Historique des ventes et entrées de solde") }
      if (entries.isEmpty()) {
        item { Text("Aucune vente pour le moment.", fontSize = 12.sp, color = muted) }
      } else {
        // Entries and withdrawals are keyed by getString("id"), so each needs a unique id present.
        items(entries, key = { it.getString("id") }) { e ->
          val ref = e.optString("codeCommande").ifEmpty { "HRM-" + e.optString("id").takeLast(5).uppercase() }
          Card {
            Row {
              Text(ref, color = H.Orange, fontSize = 11.sp, letterSpacing = 1.sp, modifier = Modifier.weight(1f))
              Text("+${fmt(e.optString("netUsdt").toDoubleOrNull() ?: 0.0)} FCFA", color = parchment, fontWeight = FontWeight.Bold)
            }
            Text(e.optString("titre") + " · " + e.optString("acheteurPseudo"), fontSize = 11.sp, color = muted)
            // take(10) keeps the first ten characters, the date part of an ISO-style timestamp;
            // shorter strings show whole.
            Text(e.optString("creation").take(10), fontSize = 11.sp, color = muted)
          }
        }
      }
      item { Eyebrow("Demandes de retrait") }
      if (withdrawals.isEmpty()) {
        item { Text("Aucun retrait pour le moment.", fontSize = 12.sp, color = muted) }
      } else {
        items(withdrawals, key = { it.getString("id") }) { w ->
          val statut = w.optString("statut")
          // Tapping a withdrawal copies its reference.
          Card(Modifier.clickable {
            // Copies codeReference to the system clipboard even when it is empty, then confirms
            // with a short toast.
            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("reference", w.optString("codeReference")))
            Toast.makeText(ctx, "Référence copiée", Toast.LENGTH_SHORT).show()
          }) {
            Row {
              Text("${w.optString("codeReference")} · ${fmt(w.optString("montantFcfa").toDoubleOrNull() ?: 0.0)} FCFA",
                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
              // verse and refuse each get their own colour; every other status falls to the third
              // one.
              val c = when (statut) { "verse" -> H.Ok; "refuse" -> danger; else -> H.Warn }
              Text(statut.uppercase(), color = c, fontSize = 11.sp, letterSpacing = 1.sp)
            }
            Text(w.optString("methodeLibelle"), fontSize = 11.sp, color = muted)
            val motif = w.optString("motifRefus")
            // The refusal reason line is added only when motifRefus is non-empty.
            if (motif.isNotEmpty()) Text("Motif : $motif", fontSize = 11.sp, color = danger)
            Text(w.optString("creation").take(10), fontSize = 11.sp, color = muted)
          }
        }
      }
    }
  }
}

// Lets the user request a USDT withdrawal and lists earlier requests.
@Composable fun WithdrawScreen(api: Api) {
    var amount by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // Shows a dash until the status call succeeds.
    var available by remember { mutableStateOf("—") }
    var error by remember { mutableStateOf<String?>(null) }
    var submitting by remember { mutableStateOf(false) }
    var withdrawals by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val scope = rememberCoroutineScope()
    // One runCatching wraps all the loads: if status or user throws, nothing after it is assigned
    // and the fields keep their defaults. confirm starts equal to the saved address, so an
    // unchanged address passes the match check.
    LaunchedEffect(Unit) { withContext(Dispatchers.IO) { runCatching {
        val st = api.status(); address = api.user().walletAddress; confirm = address
        available = "${st.user.availableBalance} USDT"; withdrawals = st.user.withdrawals
    } } }

    Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState()), Arrangement.spacedBy(12.dp)) {
        PageTitle("USDT · BEP-20", "Withdraw", "We send on BNB Smart Chain by hand, then attach the BscScan hash.")
        StatCard("Available", available, "Already minus pending reserves", "")
        DalrelinField(amount, { amount = it }, "Amount USDT", keyboardType = KeyboardType.Decimal)
        DalrelinField(address, { address = it }, "BEP-20 address")
        DalrelinField(confirm, { confirm = it }, "Confirm address")
        error?.let { Text(it, color = gold) }
        // Enabled only with a non-blank amount. Addresses are compared trimmed, so stray spaces in
        // either field do not block the request, and a mismatch returns before submitting is set.
        GoldButton("Request withdrawal", enabled = amount.isNotBlank(), loading = submitting, onClick = {
            error = null
            if (address.trim() != confirm.trim()) { error = "Addresses don't match"; return@GoldButton }
            submitting = true
            scope.launch { withContext(Dispatchers.IO) { runCatching {
                // A comma counts as the decimal separator: "12,5" becomes 12.5. A non-numeric
                // amount makes BigDecimal throw NumberFormatException, which onFailure turns into
                // the error line through localizeError, and submitting is reset after either
                // outcome.
                val value = BigDecimal(amount.trim().replace(",", "."))
                // The trimmed address is sent; on success the response replaces balance and
                // history and the amount field is cleared, while a failure leaves the field as
                // typed.
                val st = api.requestWithdrawal(value, address.trim())
                available = "${st.user.availableBalance} USDT"; amount = "" ; withdrawals = st.user.withdrawals
            }.onFailure { error = localizeError(it.message) }.also { submitting = false } } }
        })
        InfoPanel("How it leaves", "The amount is reserved the moment you ask. If we reject it, the reserve returns.")
        SectionTitle("History")
        // History uses a plain forEach inside the scrolling Column, so every row is composed at
        // once, not lazily.
        if (withdrawals.isEmpty()) EmptyState("No withdrawals yet", "Your first request will appear here with its status.")
        else withdrawals.forEach { tx ->
            Row(Modifier.fillMaxWidth().background(surface, RoundedCornerShape(12.dp)).border(1.dp, hairline, RoundedCornerShape(12.dp)).padding(14.dp), verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f)) { Text("${tx.optString("amountUsdt")} USDT", color = ColorWhite); Text(shortDateTime(tx.optString("createdAt")), color = ColorWhite.copy(alpha = 0.45f), fontSize = 11.sp) }
                StatusBadge(tx.optString("status"))
            }
        }
    }
}

// The ledger formats amounts as the portfolio total does.
private fun fmt(amount: Double) = totalFmt(amount)

/**
 * Upper-cases the label itself, so callers pass it in normal case.
 */
@Composable
private fun Eyebrow(text: String) = Text(text.uppercase(), color = gold, fontSize = 11.sp, letterSpacing = 1.4.sp)

/** The server's message for a failed withdrawal, or a plain line when it sent none. */
private fun localizeError(message: String?): String = message?.takeIf { it.isNotBlank() } ?: "The withdrawal was not requested."
