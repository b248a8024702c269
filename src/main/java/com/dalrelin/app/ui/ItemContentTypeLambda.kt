/*
 * Maps a list index to its object, then returns the content type computed for that object.
 */
package com.dalrelin.app.ui

import kotlin.jvm.internal.Lambda

class ItemContentTypeLambda(
	private val contentType: Function1<Any?, Any?>,
    private val objects: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		return contentType.invoke(objects[index])
	}
}
