package com.dalrelin.app.update

import com.dalrelin.app.BuildConfig
import org.json.JSONObject

/** A published build of the app, as the server's update check describes it. */
class AppVersion(
    val code: Int,
    val latestVersion: String,
    val notes: String,
    val mandatory: Boolean,
    val downloadUrl: String?,
) {
    constructor(json: JSONObject) : this(
        json.getInt("code"),
        json.optString("latestVersion"),
        json.optString("notes"),
        json.optBoolean("mandatory"),
        json.optString("downloadUrl").ifBlank { null },
    )

    companion object {
        /** This build's code. */
        val CURRENT: Int = BuildConfig.VERSION_CODE
    }
}
