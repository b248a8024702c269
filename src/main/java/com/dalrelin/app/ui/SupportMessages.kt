package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun sendMessage(
    setSending: (Boolean) -> Unit,
    messages: MutableState<List<JSONObject>>,
    api: Api,
    body: String,
    setDraft: (String) -> Unit,
) {
    setSending(true)
    // Cleared before sending, and restored below only if posting or parsing fails.
    setDraft("")
    val ok = runCatching {
        val response = withContext(Dispatchers.IO) {
            api.post("/api/support/messages", JSONObject().put("body", body))
        }
        val arr = response.getJSONArray("messages")
        val newRows = buildList { repeat(arr.length()) { add(arr.getJSONObject(it)) } }
        // Appends the returned rows after the existing ones.
        messages.value = messages.value + newRows
    }
    // Put the unsent text back so the user can retry
    if (ok.exceptionOrNull() != null) setDraft(body)
    // Runs after both success and failure, because runCatching catches the exception.
    setSending(false)
}

/** The support transcript, oldest first; a failed load reads as an empty chat. */
internal fun loadChat(api: Api): List<JSONObject> =
    runCatching { api.get("/api/support/messages").objects("messages") }.getOrDefault(emptyList())
