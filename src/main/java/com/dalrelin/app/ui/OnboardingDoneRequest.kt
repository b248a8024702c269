/*
 * Posts an empty JSON object to the onboarding-done endpoint and wraps any thrown exception in a
 * Result.
 */
package com.dalrelin.app.ui

import com.dalrelin.app.data.Api
import org.json.JSONObject

internal class OnboardingDoneRequest(private val api: Api) {
    suspend operator fun invoke(): kotlin.Result<JSONObject> = kotlin.runCatching {
        api.post("/api/onboarding/done", JSONObject())
    }
}
