/*
 * Turns a click into a dividend callback carrying the row's "id" as text.
 */
package com.dalrelin.app.ui

import org.json.JSONObject

internal class DividendClickAction(
	private val onDividend: Function1<String, Unit>,
    private val row: JSONObject,
) : Function0<Unit> {
    override fun invoke() {
		onDividend.invoke(row.optString("id"))
    }

}
