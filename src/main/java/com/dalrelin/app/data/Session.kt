package com.dalrelin.app.data

import android.content.Context

/** The signed-in state, kept in the app's own preferences so that it survives a restart. */
class Session(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        // A null token removes the key, which signs the user out.
        set(value) = prefs.edit().putString("token", value).apply()
}
