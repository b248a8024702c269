package com.dalrelin.app

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api

/**
 * Prefill the profile form from `GET /api/auth/me`. If the request fails, the fields are set
 * blank so the form can still be edited.
 */
internal suspend fun profileLoad(
    api: Api,
    profileName: MutableState<String>,
    profileEmail: MutableState<String>,
) {
    val user = runCatching { api.get("/api/auth/me").getJSONObject("user") }.getOrNull()
    // optString gives an empty string for a missing key, so missing fields also come out blank.
    profileName.value = user?.optString("name") ?: ""
    profileEmail.value = user?.optString("email") ?: ""
}
