package com.dalrelin.app

import androidx.compose.runtime.MutableState

/** Mirror a download progress tick (received/total bytes) into the update dialog's state. */
internal fun downloadProgressUpdate(
    received: Long,
    total: Long,
    downloadReceived: MutableState<Long>,
    downloadTotal: MutableState<Long>,
) {
    // Values are stored as given; a zero total reaches the dialog unchanged.
    downloadReceived.value = received
    downloadTotal.value = total
}
