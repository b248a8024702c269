/*
 * Turns a list index into its item's key through the given function.
 */
package com.dalrelin.app.ui

private class DeskDetailItemKey(private val key: Function1<String, Any>, private val items: List<String>) : Function1<Int, Any> {
    override fun invoke(i: Int) = key(items[i])
}
