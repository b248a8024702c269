/*
 * Renders three Compose screens from JSON: a two-column catalogue of cards, a desk detail list and
 * a monthly statement. Each screen starts its Api call on the IO dispatcher inside a
 * LaunchedEffect and stores the result in remembered state, and writing that state triggers
 * recomposition. A null state means still loading and shows placeholders or skeletons. Once data
 * arrives, rows are built from JSONObject fields read mostly with opt* calls, so missing keys
 * become empty strings or nulls. Cover images come from Base64 "data:" URLs, with a plain colour
 * or brush as the fallback.
 */
package com.dalrelin.app.ui

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrelin.app.data.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

@Composable
fun CatalogScreen(api: Api, onDesk: (String) -> Unit) {
    // Null means the load has not finished, while an empty list is treated as a finished load with
    // nothing to show; the grid below tells the two apart.
    var cards by remember { mutableStateOf<List<JSONObject>?>(null) }
    // Keyed on Unit, so the load runs once each time the screen enters composition. The network
    // work runs on the IO dispatcher and the result is assigned back on the effect's coroutine.
    LaunchedEffect(Unit) { cards = withContext(Dispatchers.IO) { loadCards(api) } }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A span of 2 makes the header fill both grid columns instead of taking one cell.
        item(span = { GridItemSpan(2) }) {
            Text("Catalogue", color = Color.White, style = MaterialTheme.typography.titleSmall)
        }
        // Copying the delegated state into a local lets the when branches smart-cast it from
        // nullable to non-null.
        val data = cards
        when {
            // Placeholders while the catalogue is loading
            data == null -> items((0 until 4).toList()) { CardPlaceholder() }
            // An empty result shows the unavailable message across both columns rather than an
            // empty grid.
            data.isEmpty() -> item(span = { GridItemSpan(2) }) {
                Box(Modifier.fillMaxWidth().height(180.dp), contentAlignment = Alignment.Center) {
                    Text("Catalogue momentanément indisponible", color = muted)
                }
            }
            else -> items(data, key = { it.getString("id") }) { card -> CardTile(card, onDesk) }
        }
    }
}

@Composable
private fun CardTile(card: JSONObject, onDesk: (String) -> Unit) {
    // The clip comes before clickable so the touch ripple stays inside the 18dp rounded corners.
    Surface(
        color = surface,
        border = BorderStroke(1.dp, hairline),
        shape = RoundedCornerShape(18.dp),
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .clickable { onDesk(card.getString("id")) }
    ) {
        Column {
            BitmapOrColor(card.optString("imageDataUrl"), Dalrelin.Accent3, 140.dp)
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // When "meta" is absent the safe calls yield null and orEmpty turns it into "", so
                // the line stays blank instead of failing.
                Text(
                    card.optJSONObject("meta")?.optString("category")?.uppercase().orEmpty(),
                    color = Dalrelin.Accent2, fontSize = 10.sp, letterSpacing = 0.8.sp,
                    fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Text(card.optString("title"), color = Color.White, style = MaterialTheme.typography.titleSmall,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(
                    card.optJSONObject("meta")?.optString("subtitle").orEmpty(),
                    color = muted, style = MaterialTheme.typography.bodySmall,
                    maxLines = 2, overflow = TextOverflow.Ellipsis
                )
                Text("Accéder →", color = Dalrelin.Purple, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

@Composable
private fun CardPlaceholder() {
    Surface(color = surface, border = BorderStroke(1.dp, hairline),
        shape = RoundedCornerShape(18.dp), modifier = Modifier.height(220.dp).fillMaxWidth()) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
            CircularProgressIndicator(color = Dalrelin.Purple, modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
        }
    }
}

@Composable
fun DeskDetailScreen(api: Api, id: String, onAsset: (String) -> Unit) {
    // The MutableState object is kept as well as the delegated value because lazyListContent
    // receives the state itself.
    val dataState = remember { mutableStateOf<JSONObject?>(null) }
    var data by dataState
    // Keyed by id, so a new id cancels the running load and starts another. The previous desk's
    // data stays in the state until the new result replaces it.
    LaunchedEffect(id) { data = withContext(Dispatchers.IO) { deskDetailRequest(api, id) } }
    // Empty JSONObject fallbacks let the reads below return defaults while data is still null.
    val card = data?.optJSONObject("card") ?: JSONObject()
    val detail = data?.optJSONObject("detail") ?: JSONObject()
    val assets = data?.let { it.objects("assets") } ?: emptyList()
    val body = detail.strings("body")
    val highlights = detail.strings("highlights")
    LazyColumn(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The opportunity flag is true only when card "kind" equals "opportunity". While loading,
        // card is empty, so it is false.
        lazyListContent(body, highlights, card.optString("kind") == "opportunity", card, assets, dataState, detail, onAsset, this)
    }
}

/**
 * The withdraw helpers here only read a state's current value; reading it during composition
 * subscribes the caller to changes.
 */
private fun withdrawTextA(state: MutableState<String>): String = state.value

private fun withdrawTextB(state: MutableState<String>): String = state.value

private fun withdrawTextC(state: MutableState<String>): String = state.value

private fun withdrawTextD(state: MutableState<String>): String = state.value

private fun withdrawTextE(state: MutableState<String>): String = state.value

private fun withdrawFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setWithdrawFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun withdrawRows(state: MutableState<List<JSONObject>>): List<JSONObject> = state.value

/** Monthly statement of holdings, dividends and withdrawals. */
@Composable
fun StatementScreen(api: Api) {
    // Calendar.MONTH counts from zero, hence the +1. A month index of 2 becomes 3 and is formatted
    // as year-03 with zero padding.
    val now = java.util.Calendar.getInstance()
    val monthInput = remember {
        mutableStateOf(String.format("%04d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1))
    }
    // Null means the statement for the selected month has not arrived yet.
    val report = remember { mutableStateOf<JSONObject?>(null) }
    // Reloads the statement whenever the selected month changes.
    LaunchedEffect(statementMonth(monthInput)) {
        // Clearing first makes the skeleton appear during the new fetch, so the previous month's
        // figures are not shown under the new month.
        setStatementData(report, null)
        setStatementData(report, withContext(Dispatchers.IO) { statementFetch(api, monthInput) })
    }
    LazyColumn(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Null while loading or when the report has no "totals" object, so the totals rows must accept
        // null. Read here with the lists, so that the totals and the lists come from one report.
        val totals = statementData(report)?.optJSONObject("totals")
        // The title and month header are added before the null check, so they stay visible while
        // loading.
        item { StatementTitleItem(this) }
        item { statementHeader(monthInput) }

        // The early return ends the builder, so during loading only the title, header and two
        // skeleton items exist.
        if (statementData(report) == null) {
            item { StatementSkeletonItemA(this) }
            item { StatementSkeletonItemB(this) }
            return@LazyColumn
        }

        item { StatementTotalsTitleItem(this) }
        item { statementInvested(totals) }
        item { statementDividends(totals) }
        item { statementWithdrawn(totals) }
        item { statementAvailable(totals) }

        item { StatementHoldingsTitleItem(this) }
        // The !! cannot fail here because a null report returned early above.
        val holdings = statementData(report)!!.optJSONArray("holdings")
        if (holdings == null || holdings.length() == 0) {
            item { StatementNoHoldingsItem(this) }
        } else {
            // getJSONObject throws if an element of the array is not an object.
            val holdingsList = List(holdings.length()) { i -> holdings.getJSONObject(i) }
            // The key joins asset and shares as strings: asset "A1" with shares "10" gives "A110".
            // Keys must be unique in the list, so no two holdings may produce the same joined
            // string.
            items(holdingsList.size, key = { holdingsList[it].optString("asset") + holdingsList[it].optString("shares") }) { i ->
                holdingRow(holdingsList[i])
            }
        }

        item { StatementDividendsTitleItem(this) }
        // A missing or empty "dividends" array shows the placeholder row instead of an empty
        // section.
        val dividends = statementData(report)!!.optJSONArray("dividends")
        if (dividends == null || dividends.length() == 0) {
            item { StatementNoDividendsItem(this) }
        } else {
            val dividendsList = List(dividends.length()) { i -> dividends.getJSONObject(i) }
            // optString gives "" for a dividend without "id", so each row needs a distinct id to
            // keep the keys unique.
            items(dividendsList.size, key = { dividendsList[it].optString("id") }) { i ->
                dividendRow(dividendsList[i])
            }
        }

        // These two items are called through content on an object, unlike the function items of
        // the other sections.
        item { StatementWithdrawalsTitleItem.content(this) }
        val withdrawals = statementData(report)!!.optJSONArray("withdrawals")
        if (withdrawals == null || withdrawals.length() == 0) {
            item { StatementNoWithdrawalsItem.content(this) }
        } else {
            val withdrawalsList = List(withdrawals.length()) { i -> withdrawals.getJSONObject(i) }
            // Withdrawal rows are keyed by "id" like dividends, with the same uniqueness
            // requirement.
            items(withdrawalsList.size, key = { withdrawalsList[it].optString("id") }) { i ->
                withdrawalRow(withdrawalsList[i])
            }
        }
    }
}

/**
 * Reading the value here makes it the LaunchedEffect key, so editing the month restarts the fetch.
 */
private fun statementMonth(state: MutableState<String>): String = state.value

private fun statementData(state: MutableState<JSONObject?>): JSONObject? = state.value

/**
 * The setters below only assign a state's value, which schedules recomposition of any composable
 * that read it.
 */
private fun setCatalogRows(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setDeskDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setPortfolioRows(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setPortfolioDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setAssetDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setDividendDetail(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

private fun setAccountTextA(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextB(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextC(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextD(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setAccountTextE(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setBalanceText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setBalanceRowsA(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setBalanceRowsB(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setWithdrawTextA(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextB(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextC(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextD(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawTextE(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setWithdrawRows(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

private fun setStatementMonth(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setStatementData(state: MutableState<JSONObject?>, value: JSONObject?) {
    state.value = value
}

/** The picture of a "data:" URL, or null when there is none or it does not decode. */
private fun dataImage(dataUrl: String): ImageBitmap? {
    // Anything that is not a "data:" URL, including an empty string, gives null, so the caller
    // falls back to its colour or brush.
    if (!dataUrl.startsWith("data:")) return null
    // Everything after the first comma is decoded as Base64. Malformed input makes decode throw
    // IllegalArgumentException, which runCatching turns into null.
    val bytes = runCatching { Base64.decode(dataUrl.substringAfter(","), Base64.DEFAULT) }.getOrNull() ?: return null
    // decodeByteArray returns null for bytes it does not recognise as an image, and the safe call
    // passes that null on.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
}

/** The image of a "data:" URL at the given height, else the colour. */
@Composable
internal fun BitmapOrColor(dataUrl: String, color: Color, height: Dp) = CoverOrColor(dataUrl, SolidColor(color), height)

/** The image of a "data:" URL at the given height, else the brush. */
@Composable
internal fun CoverOrColor(dataUrl: String, brush: Brush, height: Dp) {
    // Remembered per dataUrl, so the Base64 and bitmap decoding runs once per distinct URL rather
    // than on every recomposition.
    val image = remember(dataUrl) { dataImage(dataUrl) }
    val modifier = Modifier.fillMaxWidth().height(height)
    // Crop scales the image to cover the full width and the given height, cutting off whatever
    // overflows.
    if (image != null) Image(image, null, modifier, contentScale = ContentScale.Crop) else Box(modifier.background(brush))
}
