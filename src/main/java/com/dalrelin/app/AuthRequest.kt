package com.dalrelin.app

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Perform the login or register request off the main thread. Login sends email/password; register
 * adds a (trimmed) display name. Returns the parsed response — callers pull the token from it.
 */
internal suspend fun authRequest(
    api: Api,
    email: MutableState<String>,
    password: MutableState<String>,
    register: MutableState<Boolean>,
    name: MutableState<String>,
): JSONObject = withContext(Dispatchers.IO) {
    // Email is trimmed, but the password is sent exactly as typed.
    val body = JSONObject().put("email", email.value.trim()).put("password", password.value)
    if (register.value) body.put("name", name.value.trim())
    // Both the endpoint and the name field follow register, so a login body never carries a name.
    api.post(if (register.value) "/api/auth/register" else "/api/auth/login", body)
}
