/*
 * Maps a list index to the key computed for that item.
 */
package com.dalrelin.app.ui

private class StatementItemKey2(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
