/*
 * Click handler that passes a catalogue card's "id" to onDesk; getString throws if the id is
 * absent.
 */
package com.dalrelin.app.ui

import org.json.JSONObject

internal class CatalogCardOpenAction(
    private val onDesk: (String) -> Unit,
    private val card: JSONObject,
) : () -> Unit {
    override fun invoke() {
        onDesk(card.getString("id"))
    }
}
