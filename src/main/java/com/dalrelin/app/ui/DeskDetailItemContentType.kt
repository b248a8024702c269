/*
 * Turns a list index into its item's content type through the given function.
 */
package com.dalrelin.app.ui

private class DeskDetailItemContentType(private val contentType: Function1<String, Any?>, private val items: List<String>) : Function1<Int, Any?> {
    override fun invoke(i: Int) = contentType(items[i])
}
