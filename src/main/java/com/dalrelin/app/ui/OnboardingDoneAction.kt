/*
 * Marks onboarding as done on the server off the main thread, raising a pending flag for the
 * request and then calling onDone.
 */
package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState
import com.dalrelin.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class OnboardingDoneAction(
    private val api: Api,
    private val pending: MutableState<Boolean>,
    private val onDone: () -> Unit,
) {
    suspend operator fun invoke() {
        // Setting the flag before switching to Dispatchers.IO lets the UI show progress for the
        // whole request.
        pending.value = true
        // The request outcome is ignored; onboarding completes either way.
        withContext(Dispatchers.IO) { OnboardingDoneRequest(api).invoke() }
        pending.value = false
        onDone()
    }
}
