package com.dalrelin.app.ui

/** Maps a list index to the content type of the item at that index. */
private class StatementItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be within the list captured at construction.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
