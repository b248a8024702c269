package com.dalrelin.app.ui

/** Key and content-type selector that yields no value for any item. */
internal object StatementItemsNoKey : (Any?) -> Nothing? {
    /**
     * Returning null makes the lazy list use position-based keys and one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
