package com.dalrelin.app

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalrelin.app.update.AppVersion
import com.dalrelin.app.update.Updater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Download the APK and hand it to the installer. Progress ticks are posted on
 * [Dispatchers.Main.immediate] so the dialog state is updated from the main thread.
 */
internal fun startUpdateInstall(
    updater: Updater,
    context: Context,
    version: AppVersion,
    scope: CoroutineScope,
    downloadReceived: MutableState<Long>,
    downloadTotal: MutableState<Long>,
): Result<Unit> = runCatching {
    // Without a version URL, a fixed relative APK path is used. Install failures become a failed
    // Result instead of throwing.
    updater.install(context, version.downloadUrl ?: "/api/app/android.apk") { received, total ->
        scope.launch(Dispatchers.Main.immediate) {
            // Each tick starts its own coroutine in scope, so ticks stop once the scope is
            // cancelled.
            downloadProgressUpdate(received, total, downloadReceived, downloadTotal)
        }
    }
}
