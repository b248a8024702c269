/*
 * Adapts a per-item content-type function to an index-based lookup; the index must be in range.
 */
package com.dalrelin.app.ui

private class CatalogItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
