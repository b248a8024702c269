package com.dalrelin.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrelin.app.data.Api

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

private val ColorWhite = Color.White

/**
 * getJSONObject throws if any element is not an object, so one bad entry fails the whole list.
 */
internal fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

/**
 * optString converts numbers and other values to text instead of throwing.
 */
internal fun JSONArray.strings(): List<String> = List(length()) { optString(it) }

/**
 * A missing key or a non-array value yields an empty list rather than null.
 */
internal fun JSONObject.objects(key: String): List<JSONObject> = optJSONArray(key)?.objects().orEmpty()

internal fun JSONObject.strings(key: String): List<String> = optJSONArray(key)?.strings().orEmpty()

@Composable
fun OnboardingScreen(api: Api, onDone: () -> Unit) {
    var loading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Padding comes before verticalScroll, so the 24 dp margin stays fixed while the content
    // scrolls inside it.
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
            // loading is set inside the coroutine, so it stays true only while the onboard call is
            // in flight.
            scope.launch {
                loading = true
                // A failed onboard call is swallowed: loading is cleared and onDone runs whether
                // the request succeeded or threw.
                runCatching { api.onboard() }
                loading = false
                onDone()
            }
        }
    }
}

@Composable
private fun OnboardingStep(step: Int, title: String, body: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
        // A 99 dp corner radius exceeds half the badge height, which rounds it into a pill.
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
