package com.dalrelin.app.ui

import androidx.compose.runtime.MutableState

import com.dalrelin.app.data.Api

import org.json.JSONObject

/**
 * Posts the fields as typed, with the amount as a string. Unlike the screen load, request failures
 * are not caught and reach the caller.
 */
suspend fun submitWithdrawal(
    api: Api,
    withdrawAmount: MutableState<String>,
    withdrawAddress: MutableState<String>,
    withdrawConfirm: MutableState<String>,
) = api.post(
    "/api/withdrawals",
    JSONObject()
        .put("amountUsdt", withdrawAmount.value)
        .put("address", withdrawAddress.value)
        .put("confirmAddress", withdrawConfirm.value),
)
