/*
 * Looks up the item at an index and returns its key.
 */
package com.dalrelin.app.ui

private class StatementItemKey6(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
