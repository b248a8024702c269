package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private suspend fun sendSupportMessage(
    sending: MutableState<Boolean>,
    message: MutableState<String>,
    api: Api,
    body: String,
    messages: MutableState<List<JSONObject>>
) {
    sending.value = true
    // Cleared before sending, and restored below only if posting or parsing fails.
    message.value = ""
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
    if (ok.exceptionOrNull() != null) message.value = body
    // Runs after both success and failure, because runCatching catches the exception.
    sending.value = false
}
