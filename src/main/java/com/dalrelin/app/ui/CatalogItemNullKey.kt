/*
 * Key function that returns null for every item it is given.
 */
package com.dalrelin.app.ui

private object CatalogItemNullKey : (Any) -> Any? {
    override fun invoke(item: Any) = null
}
