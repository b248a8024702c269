package com.dalrelin.app.ui

// Default content type: no item gets one.
private class DeskDetailNullKey : Function1<Any, Any?> {
    /**
     * A null key makes the lazy list key each item by its position.
     */
    override fun invoke(it: Any) = null
}
