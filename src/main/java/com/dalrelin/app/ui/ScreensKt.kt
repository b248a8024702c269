package com.dalrelin.app.ui

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun CatalogScreen(api: Api, onDesk: (String) -> Unit) {
    // A null list means the catalogue is still loading, and an empty list is shown as unavailable,
    // so the two states must stay distinct.
    var cards by remember { mutableStateOf<List<JSONObject>?>(null) }
    // Keyed on Unit, this runs once per entry into composition. The load runs on the IO dispatcher
    // and the result is assigned back on the composition's dispatcher.
    LaunchedEffect(Unit) { cards = withContext(Dispatchers.IO) { loadCards(api) } }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header spans both columns so the cards start on a fresh row.
        item(span = { GridItemSpan(2) }) {
            Text("Catalogue", color = Color.White, style = MaterialTheme.typography.titleSmall)
        }
        // The state is copied into a local value so the `when` branches can smart-cast it to a
        // non-null list.
        val data = cards
        // Card ids serve as lazy keys. `getString` throws if a card has no "id", and duplicate
        // keys make the grid throw, so every card needs a unique id.
        when {
            // Placeholders while the catalogue is loading
            data == null -> items((0 until 4).toList()) { CardPlaceholder() }
            // An empty catalogue replaces the grid with a single full-width message.
            data.isEmpty() -> item(span = { GridItemSpan(2) }) {
                Box(Modifier.fillMaxWidth().height(180.dp), contentAlignment = Alignment.Center) {
                    Text("Catalogue momentanément indisponible", color = Dalrelin.Muted)
                }
            }
            else -> items(data, key = { it.getString("id") }) { card -> CardTile(card, onDesk) }
        }
    }
}

@Composable
private fun CardTile(card: JSONObject, onDesk: (String) -> Unit) {
    // Clipping with the same 18 dp shape keeps the click ripple inside the rounded corners. Clip
    // must come before `clickable` for this to hold.
    Surface(
        color = Dalrelin.Surface,
        border = BorderStroke(1.dp, Dalrelin.Border),
        shape = RoundedCornerShape(18.dp),
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .clickable { onDesk(card.getString("id")) }
    ) {
        Column {
            // `optString` returns "" for a missing key, so this call never receives null.
            BitmapOrColor(card.optString("imageDataUrl"), Dalrelin.Accent3, 140.dp)
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A missing "meta" object gives null, which `orEmpty` turns into "". A missing
                // "category" already gives "" from `optString`.
                Text(
                    card.optJSONObject("meta")?.optString("category")?.uppercase().orEmpty(),
                    color = Dalrelin.Two, fontSize = 10.sp, letterSpacing = 0.8.sp,
                    fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Text(card.optString("title"), color = Color.White, style = MaterialTheme.typography.titleSmall,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(
                    card.optJSONObject("meta")?.optString("subtitle").orEmpty(),
                    color = Dalrelin.Muted, style = MaterialTheme.typography.bodySmall,
                    maxLines = 2, overflow = TextOverflow.Ellipsis
                )
                Text("Accéder →", color = Dalrelin.Purple, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

@Composable
private fun CardPlaceholder() {
    // Placeholders have no content to size them, hence the fixed height. Four of them fill two
    // rows of the grid.
    Surface(color = Dalrelin.Surface, border = BorderStroke(1.dp, Dalrelin.Border),
        shape = RoundedCornerShape(18.dp), modifier = Modifier.height(220.dp).fillMaxWidth()) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
            CircularProgressIndicator(color = Dalrelin.Purple, modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
        }
    }
}

@Composable
fun DeskDetailScreen(api: Api, id: String, onAsset: (String) -> Unit) {
    var data by remember { mutableStateOf<JSONObject?>(null) }
    // Keyed on id, so a new id cancels the running load and starts another. Because `data` is not
    // reset, the previous desk stays on screen until the new result is assigned.
    LaunchedEffect(id) { data = withContext(Dispatchers.IO) { loadDetail(api, id) } }
    // Empty objects stand in while loading, so the `optString` calls below yield "" instead of
    // failing.
    val card = data?.optJSONObject("card") ?: JSONObject()
    val detail = data?.optJSONObject("detail") ?: JSONObject()
    val assets = data?.let { it.objects("assets") } ?: emptyList()
    val body = detail.strings("body")
    val highlights = detail.strings("highlights")
    LazyColumn(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        when {
            // Three skeleton cards are shown until the detail arrives.
            data == null -> {
                item {
                    Surface(color = Dalrelin.Surface, border = BorderStroke(1.dp, Dalrelin.Border),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().height(96.dp)) {
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                            CircularProgressIndicator(color = Dalrelin.Purple, modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        }
                    }
                }
                item {
                    Surface(color = Dalrelin.Surface, border = BorderStroke(1.dp, Dalrelin.Border),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().height(140.dp)) {}
                }
                item {
                    Surface(color = Dalrelin.Surface, border = BorderStroke(1.dp, Dalrelin.Border),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().height(140.dp)) {}
                }
            }
            else -> {
                item { CoverOrColor(detail.optString("imageDataUrl"), Dalrelin.DeskGradient, 170.dp) }
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(card.optString("title"), color = Color.White, style = MaterialTheme.typography.headlineSmall)
                        Text(detail.optString("summary"), color = Dalrelin.Muted, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                items(body) { paragraph ->
                    Surface(color = Dalrelin.Surface, border = BorderStroke(1.dp, Dalrelin.Border),
                        shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth()) {
                        Text(paragraph, color = Dalrelin.Muted, style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(20.dp))
                    }
                }
                items(highlights) { line ->
                    Text("- $line", color = Dalrelin.Muted, style = MaterialTheme.typography.bodySmall)
                }
                // A missing "kind" reads as "", so anything other than "opportunity" gets the
                // notice and note, not the document list.
                if (card.optString("kind") != "opportunity") {
                    item {
                        Surface(color = Dalrelin.Surface, border = BorderStroke(1.dp, Dalrelin.Border),
                            shape = RoundedCornerShape(22.dp), modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) {
                            Column(Modifier.padding(20.dp)) {
                                Text("À noter", color = Color.White, style = MaterialTheme.typography.titleSmall)
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    "L'accès à la proposition technique complète et aux demandes d'échange reste réservé aux pré-inscrits au lancement.",
                                    color = Dalrelin.Muted, style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                    item {
                        Text(detail.optString("note"), color = Dalrelin.Muted, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Only opportunity desks list their documents
                if (card.optString("kind") == "opportunity") {
                    item {
                        Text("Documents du pôle", color = Color.White, style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(top = 6.dp))
                    }
                    // With no assets, a placeholder line keeps the documents header from standing
                    // alone.
                    if (assets.isEmpty()) {
                        item {
                            Text("Contenu à confirmer avant ouverture commerciale.", color = Dalrelin.Muted,
                                style = MaterialTheme.typography.bodySmall)
                        }
                    } else {
                        // Asset ids are used as keys, so each asset must have a unique "id";
                        // `getString` throws if it is absent.
                        items(assets, key = { it.getString("id") }) { asset ->
                            AssetRow(asset, onAsset)
                        }
                    }
                }
            }
        }
    }
}
