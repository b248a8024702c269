/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.dalrelin.app.ui

import kotlin.jvm.internal.Lambda

object NullItemContentType : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(
		p1: Any?,
    ): Void? {
	return null
    }

}
