/*
 * Key function that ignores its item and always returns null.
 */
package com.dalrelin.app.ui

internal object CatalogNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
