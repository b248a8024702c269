/*
 * Draws the app's top bar and two pushed screens, a notifications inbox and a support chat, with
 * Jetpack Compose. Each screen keeps its data in remembered state that starts empty, fills it once
 * from Api through a LaunchedEffect on the IO dispatcher, and redraws from that state.
 * Notification rows are raw JSONObjects read by short keys, and their source and read fields pick
 * the card style, the tags and the status text. The chat keeps a draft, a sending flag and the
 * message list; the send button trims the draft and passes setters for that state to sendMessage
 * in a coroutine tied to the screen.
 */
package com.dalrelin.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrelin.app.data.Api

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Top bar: the bell and the help button; a compact header (a pushed screen) moves the bell to
// the right and shows a back button on the left instead.

@Composable
fun DalrelinTopBar(
    unreadCount: Int,
    onBell: () -> Unit,
    onHelp: () -> Unit,
    compact: Boolean = false,
    onBack: () -> Unit = {},
) {
    // The bar is a Column so the 1dp hairline below can span the full width under the icon row.
    Column(Modifier.fillMaxWidth().background(ink)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both side rows take equal weight so the wordmark stays centred.
            Row(Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // compact decides the left slot: back button when true, bell otherwise; the bell
                // then moves to the right row, so it appears exactly once in either mode.
                if (compact) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = parchment, modifier = Modifier.padding(start = 4.dp))
                    }
                } else {
                    BellButton(unreadCount, onBell)
                }
            }
            // The wordmark carries no weight, so it is measured first and the two weighted side
            // rows split the width that is left.
            Wordmark(26.dp)
            Row(Modifier.weight(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                // In compact mode the bell sits just left of help, because the left slot holds the
                // back button.
                if (compact) {
                    BellButton(unreadCount, onBell)
                }
                // Help stays at the far right in both modes.
                IconButton(onClick = onHelp) { Icon(Icons.AutoMirrored.Filled.Help, "Help", tint = parchment) }
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(hairline))
    }
}

// Bell with a small gold badge showing the unread count (capped at "9+").
@Composable
private fun BellButton(unreadCount: Int, onBell: () -> Unit) {
    // A fixed 48dp box aligned TopEnd lets the badge overlay the icon's upper-right corner instead
    // of taking room beside it.
    Box(Modifier.size(48.dp), contentAlignment = Alignment.TopEnd) {
        IconButton(onClick = onBell) { Icon(Icons.Filled.Notifications, "Notifications", tint = parchment) }
        // The badge shows only for positive counts; 0 or a negative count leaves the bare bell.
        // For example, 3 shows "3", and 10 or 250 show "9+".
        if (unreadCount > 0) {
            Box(
                Modifier.padding(top = 6.dp, end = 6.dp)
                    .size(14.dp).background(gold, CircleShape),
                contentAlignment = Alignment.Center,
            ) { Text(if (unreadCount > 9) "9+" else unreadCount.toString(), color = ink, fontSize = 8.sp) }
        }
    }
}

// MARK: - Notifications

@Composable
fun NotificationsScreen(api: Api, onBack: () -> Unit = {}) {
    // null while loading (skeleton), then the loaded rows.
    val notifications = remember { mutableStateOf<List<JSONObject>?>(null) }
    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { fetchNotifications(api, notifications) }
    }
    Column(Modifier.fillMaxSize().background(ink).padding(16.dp)) {
        PageTitle("Inbox", "Notifications")
        Spacer(Modifier.height(12.dp))
        val current = notifications.value
        when {
            // Two 72dp placeholders with a 10dp gap stand in for rows until the state leaves null.
            current == null -> { SkeletonCard(72.dp); Spacer(Modifier.height(10.dp)); SkeletonCard(72.dp) }   // still loading
            // An empty list covers both a fetch that returned no rows and one that threw, because
            // fetchNotifications turns failures into emptyList.
            current.isEmpty() ->
                EmptyState(
                    title = "Quiet for now",
                    body = "Dividends, holdings and payouts will land here the moment they move.",
                )
            else ->
                LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Keys must be distinct. Rows without an "id" fall back to their position, an
                    // Int, which no String id can equal.
                    items(current.size, key = { i -> current[i].optString("id").ifEmpty { i } }) { i ->
                        val n = current[i]
                        // Bank-owned items are never shown as unread.
                        val notificationSource = n.optString("s")
                        // Only the exact string "bank" counts. optString yields "" for a missing
                        // "s", so such rows are neither bank-owned nor pending.
                        val bankOwned = notificationSource == "bank"
                        // opt returns the raw value, so a row is unread only when "read_ok" is a
                        // JSON boolean false; a missing key or the string "false" leaves it
                        // unaccented.
                        val unread = !bankOwned && n.opt("read_ok") == false
                        GlassCard(accent = unread, bankOwned = bankOwned) {
                            Column(Modifier.fillMaxWidth()) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(n.optString("k"), style = MaterialTheme.typography.labelSmall, color = muted)
                                    // The weighted spacer pushes the Pending or Bank tag to the
                                    // card's right edge, with the "k" label on the left.
                                    Spacer(Modifier.weight(1f))
                                    // "pending" is checked first, and because it is not "bank", a
                                    // pending row can still be unread and gold-edged.
                                    if (notificationSource == "pending") {
                                        Text("Pending", style = MaterialTheme.typography.labelSmall, color = gold)
                                    } else if (bankOwned) {
                                        Text("Bank", style = MaterialTheme.typography.labelSmall, color = muted)
                                    }
                                }
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    n.optString("title"),
                                    style = MaterialTheme.typography.titleMedium,
                                    color = if (unread) gold else parchment,
                                )
                                // optString gives "" for a missing body, so the spacer and the
                                // text are skipped together and the card stays tight.
                                if (n.optString("body").isNotEmpty()) {
                                    Spacer(Modifier.height(2.dp))
                                    Text(n.optString("body"), style = MaterialTheme.typography.bodySmall, color = muted)
                                }
                                // Date and time, followed by the read state.
                                val when_ = if (n.optString("d").isEmpty()) n.optString("t")
                                            else "${n.optString("d")} ${n.optString("t")}"
                                // The status reads "read" only for boolean true. A row with no
                                // "read_ok" is therefore drawn without the unread accent but
                                // labelled unread.
                                val status = if (n.opt("read_ok") == true) "read" else "unread"
                                // Example: d "D", t "T" and read_ok true give "D T · read"; an
                                // empty d gives "T · read".
                                Text(
                                    "$when_ · $status",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = muted,
                                    modifier = Modifier.padding(top = 6.dp),
                                )
                            }
                        }
                    }
                }
        }
    }
}

// MARK: - Support chat

@Composable
fun SupportChatScreen(api: Api, onBack: () -> Unit = {}) {
    // messages starts as an empty list, not null, so the separate loaded flag tells "not fetched
    // yet" apart from "fetched and empty".
    val messages = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val loaded = remember { mutableStateOf(false) }
    var draft by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    // The scope is tied to this composable, so a send launched from it is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    // Load the transcript off the main thread, then mark the chat as loaded.
    LaunchedEffect(Unit) {
        // The list is set before loaded flips to true, so the empty-state check never sees loaded
        // paired with the initial empty list by mistake.
        messages.value = withContext(Dispatchers.IO) { loadChat(api) }
        loaded.value = true
    }
    // Keep the newest message in view as the conversation grows.
    LaunchedEffect(messages.value.size) {
        // This reruns whenever the count changes. While messages exist the empty-state item is
        // absent, so message i sits at list index i, and lastIndex targets the newest bubble
        // rather than the "Sending…" row after it.
        if (messages.value.isNotEmpty()) listState.animateScrollToItem(messages.value.lastIndex)
    }

    Column(Modifier.fillMaxSize().background(ink).padding(16.dp)) {
        PageTitle("Support", "Ask Dalrelin")
        Spacer(Modifier.height(12.dp))

        // weight(1f) gives the list all the height left after the title and the input row, which
        // keeps the input pinned at the bottom.
        LazyColumn(Modifier.weight(1f), state = listState, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Requiring loaded keeps the prompt from appearing while the transcript is still being
            // fetched.
            if (loaded.value && messages.value.isEmpty()) {
                item {
                    EmptyState(
                        title = "How can we help?",
                        body = "Ask about an order, a deposit, or your investment.",
                    )
                }
            }
            items(messages.value.size) { i ->
                val m = messages.value[i]
                val mine = m.optBoolean("mine")
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The spacer and the bubble both carry weight 1, so they split the free width.
                    // fill = false lets short bubbles shrink, while a long one stops at half the
                    // row, for example 160dp of a 320dp row. Own messages get the spacer on the
                    // left, so they sit right.
                    if (mine) Spacer(Modifier.weight(1f))
                    Box(
                        Modifier.clip(RoundedCornerShape(18.dp)).background(if (mine) gold else ink2)
                            .padding(horizontal = 14.dp, vertical = 10.dp).weight(1f, fill = false),
                    ) { Text(m.optString("text"), color = if (mine) ink else parchment) }
                    // Other people's messages put the spacer after the bubble, so they sit left.
                    if (!mine) Spacer(Modifier.weight(1f))
                }
            }
            // This row is shown while sending is true, as the last item, below the newest message.
            if (sending) {
                item { Text("Sending…", style = MaterialTheme.typography.labelSmall, color = muted) }
            }
        }

        Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the field all the width the send button doesn't use.
            DalrelinField(draft, { draft = it }, label = "Ask about a balance or holding", modifier = Modifier.weight(1f))
            // The button is disabled for blank or whitespace-only drafts and while a send is
            // running, so a second tap cannot launch a parallel send.
            IconButton(
                onClick = {
                    val clean = draft.trim()
                    scope.launch {
                        // The trimmed text is captured before the coroutine starts, so edits typed
                        // afterwards don't change the argument. The lambdas let sendMessage set
                        // sending and draft from inside the coroutine.
                        sendMessage({ sending = it }, messages, api, clean) { draft = it }
                    }
                },
                enabled = draft.isNotBlank() && !sending,
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = gold)
            }
        }
    }
}

/** Loads the user's notifications, newest first; a failed fetch shows the empty state. */
private fun fetchNotifications(api: Api, state: MutableState<List<JSONObject>?>) {
    // runCatching catches any exception from the request or the parsing, and getOrDefault turns it
    // into an empty list. Either way the assignment replaces null, which ends the skeleton.
    state.value = runCatching { api.get("/api/notifications").objects("notifications") }.getOrDefault(emptyList())
}

/** A notification card: gold-edged while unread (accent), on the darker ground when bank-owned. */
@Composable
private fun GlassCard(accent: Boolean, bankOwned: Boolean, content: @Composable () -> Unit) {
    // One shape feeds both the background and the border, so the fill and the edge share the same
    // 14dp corners.
    val shape = RoundedCornerShape(14.dp)
    // Modifier order matters here: background and border draw on the shape first, then padding
    // insets the content 14dp inside the 1dp edge.
    Box(
        Modifier.fillMaxWidth().background(if (bankOwned) ink2 else surface, shape)
            .border(1.dp, if (accent) gold else hairline, shape).padding(14.dp),
    ) { content() }
}
