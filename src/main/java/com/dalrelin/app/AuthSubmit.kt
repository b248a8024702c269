package com.dalrelin.app

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api

/**
 * Run the login/register request with the form marked pending and the error cleared. On success,
 * hand the returned token to [onAuthed]; on failure, surface the error's message.
 */
internal suspend fun authSubmit(
    pending: MutableState<Boolean>,
    error: MutableState<String?>,
    api: Api,
    email: MutableState<String>,
    password: MutableState<String>,
    register: MutableState<Boolean>,
    name: MutableState<String>,
    onAuthed: (String) -> Unit,
) {
    // Clearing the error first stops an old message showing during a retry.
    pending.value = true
    error.value = null
    // A response without a token also fails inside this block and is shown as an error.
    runCatching { authRequest(api, email, password, register, name) }
        .onSuccess { onAuthed(it.getString("token")) }
        .onFailure { error.value = it.message }
    pending.value = false
}
