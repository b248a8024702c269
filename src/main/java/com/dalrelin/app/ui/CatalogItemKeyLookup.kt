/*
 * Turns a per-item key function into a lookup by index within items.
 */
package com.dalrelin.app.ui

private class CatalogItemKeyLookup(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
