/*
 * Maps a grid index to the content type of the item there.
 */
package com.dalrelin.app.ui

internal class CatalogContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
