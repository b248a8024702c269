/*
 * Passes the holding's assetId to onAsset on invoke; getString throws if it is missing.
 */
package com.dalrelin.app.ui

import org.json.JSONObject

internal class HoldingClick(
    private val onAsset: (String) -> Unit,
    private val holding: JSONObject,
) : () -> Unit {
    override fun invoke() {
        onAsset(holding.getString("assetId"))
    }
}
