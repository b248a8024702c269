package com.dalrelin.app.ui

/** Default content type: every item gets none. */
private object StatementItemNoContentType5 : (Any?) -> Nothing? {
    /**
     * Returning null gives every item one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
