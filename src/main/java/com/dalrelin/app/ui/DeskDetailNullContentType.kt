package com.dalrelin.app.ui

// Default content type: no item gets one.
private class DeskDetailNullContentType : Function1<Any, Any?> {
    /**
     * With a null type, all items count as one type for reuse.
     */
    override fun invoke(it: Any) = null
}
