package com.dalrelin.app.ui

/** Maps a list index to the key of the item at that index. */
private class PortfolioItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be within the list captured at construction.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
