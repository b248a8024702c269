package com.dalrelin.app

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import com.dalrelin.app.update.AppVersion
import com.dalrelin.app.update.Updater

/**
 * Launch work for the app root. Loads the onboarding flag, then checks for an update.
 * A failed profile load counts as onboarded, and a failed update check leaves no update.
 */
internal suspend fun appRootLaunchTask(
    api: Api,
    onboarded: MutableState<Boolean?>,
    updater: Updater,
    update: MutableState<AppVersion?>,
) {
    val user = runCatching { api.get("/api/auth/me").getJSONObject("user") }.getOrNull()
    // A missing flag and a failed load both read as true, so only an explicit false means not
    // onboarded.
    onboarded.value = user?.optBoolean("onboardingDone", true) ?: true
    update.value = runCatching { updater.check() }.getOrNull()
}
