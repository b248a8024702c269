package com.dalrelin.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// The balance screen: loads the balance data and lists its sections.
@Composable
fun BalanceScreen(api: Api, onWithdraw: () -> Unit) {
  var available by remember { mutableStateOf<String?>(null) }
  var entries by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
  var withdrawals by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
  val ctx = LocalContext.current

  // Totals the "amountUsdt" of the matching items, formatted with two decimals.
  fun sum(list: List<JSONObject>, predicate: (JSONObject) -> Boolean): String =
    "%.2f".format(list.filter(predicate).sumOf { it.optString("amountUsdt").toDoubleOrNull() ?: 0.0 })

  // Keyed on Unit, this runs once while the screen stays composed. Each call sits in its own
  // runCatching, so one failed request leaves the other two states filled and the failed one at
  // its default.
  LaunchedEffect(Unit) {
    withContext(Dispatchers.IO) {
      runCatching { Api.obj(api.get("api/createur/revenus"))?.optString("disponibleAuRetrait")?.let { available = it } }
      runCatching { entries = Api.list(api.get("api/createur/balance/entrees")) }
      runCatching { withdrawals = Api.list(api.get("api/retrait/mes-demandes")) }
    }
  }
  LazyColumn(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
    item { Eyebrow("Votre balance"); Text("Balance & ventes", fontSize = 28.sp, fontWeight = FontWeight.Black, color = H.Ink) }
    // Only the revenue call decides between the spinner and the content. If it fails or returns no
    // object, available stays null and the spinner stays. If the field is absent, optString yields
    // "", which shows as 0.
    if (available == null) {
      item { CircularProgressIndicator(color = H.Orange) }
      item { Text("Chargement…", fontSize = 12.sp, color = H.Dim) }
    } else {
      item { Eyebrow("Résumé") }
      item {
        Card {
          val avail = available?.toDoubleOrNull() ?: 0.0
          Text("+${fmt(avail)} FCFA", fontSize = 28.sp, fontWeight = FontWeight.Black)
          Text("Disponible à retirer · débloqué automatiquement 30 jours après chaque vente, jusqu'à 48 h après versé", fontSize = 12.sp, color = H.Dim)
        }
      }
      item { Card {
        // Amounts that are missing or non-numeric count as zero, e.g. "10.5" and "abc" give
        // "10.50". The separator follows the default locale.
        val pending = sum(withdrawals) { it.optString("statut") == "en_attente" }
        Text("$pending USDT", fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text("Retraits en attente", fontSize = 12.sp, color = H.Dim)
      } }
      item { Card {
        val withdrawn = sum(withdrawals) { it.optString("statut") == "verse" }
        Text("−$withdrawn USDT", fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text("Retiré sur votre compte Dalrelin", fontSize = 12.sp, color = H.Dim)
      } }
      item { Card {
        // Only entries that are both "disponible" and flagged inLock are counted.
        val inLock = sum(entries) { it.optString("statut") == "disponible" && it.optBoolean("inLock") }
        Text("+$inLock USDT", fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text("Dans le lock 14 jours → indisponibles si remboursement", fontSize = 12.sp, color = H.Dim)
      } }
      item { Spacer(Modifier.height(20.dp)) }
      item {
        Button(
          onClick = onWithdraw,
          colors = ButtonDefaults.buttonColors(containerColor = H.Ink),
          modifier = Modifier.fillMaxWidth().height(48.dp)
        ) { Text("↗  Retirer mes gains sur mon compte", color = H.Bg, fontWeight = FontWeight.Bold) }
      }
      item { Eyebrow("Historique des ventes et entrées de solde") }
      if (entries.isEmpty()) {
        item { Text("Aucune vente pour le moment.", fontSize = 12.sp, color = H.Dim) }
      } else {
        // Each key comes from getString, so an entry without "id" throws, and two entries with the
        // same id break the list because lazy keys must be unique. When "codeCommande" is empty,
        // the reference falls back to the id, e.g. "abc123def" gives "HRM-23DEF".
        items(entries, key = { it.getString("id") }) { e ->
          val ref = e.optString("codeCommande").ifEmpty { "HRM-" + e.optString("id").takeLast(5).uppercase() }
          Card {
            Row {
              Text(ref, color = H.Orange, fontSize = 11.sp, letterSpacing = 1.sp, modifier = Modifier.weight(1f))
              Text("+${fmt(e.optString("netUsdt").toDoubleOrNull() ?: 0.0)} FCFA", color = H.Ink, fontWeight = FontWeight.Bold)
            }
            Text(e.optString("titre") + " · " + e.optString("acheteurPseudo"), fontSize = 11.sp, color = H.Dim)
            // This keeps at most the first ten characters of the creation value.
            Text(e.optString("creation").take(10), fontSize = 11.sp, color = H.Dim)
          }
        }
      }
      item { Eyebrow("Demandes de retrait") }
      if (withdrawals.isEmpty()) {
        item { Text("Aucun retrait pour le moment.", fontSize = 12.sp, color = H.Dim) }
      } else {
        // The same key rule applies here: every withdrawal needs a distinct "id".
        items(withdrawals, key = { it.getString("id") }) { w ->
          val statut = w.optString("statut")
          // Tapping a withdrawal copies its reference.
          Card(Modifier.clickable {
            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A missing "codeReference" copies an empty string.
            cm.setPrimaryClip(ClipData.newPlainText("reference", w.optString("codeReference")))
            Toast.makeText(ctx, "Référence copiée", Toast.LENGTH_SHORT).show()
          }) {
            Row {
              Text("${w.optString("codeReference")} · ${fmt(w.optString("montantFcfa").toDoubleOrNull() ?: 0.0)} FCFA",
                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
              // Any status other than "verse" or "refuse", including an empty one, gets the
              // warning colour.
              val c = when (statut) { "verse" -> H.Ok; "refuse" -> H.Err; else -> H.Warn }
              Text(statut.uppercase(), color = c, fontSize = 11.sp, letterSpacing = 1.sp)
            }
            Text(w.optString("methodeLibelle"), fontSize = 11.sp, color = H.Dim)
            val motif = w.optString("motifRefus")
            if (motif.isNotEmpty()) Text("Motif : $motif", fontSize = 11.sp, color = H.Err)
            Text(w.optString("creation").take(10), fontSize = 11.sp, color = H.Dim)
          }
        }
      }
    }
  }
}
