/*
 * Maps a list index to its object, then returns the key computed for that object.
 */
package com.dalrelin.app.ui

import kotlin.jvm.internal.Lambda

class ItemKeyLambda(
	private val key: Function1<Any?, Any?>,
    private val objects: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		return key.invoke(objects[index])
	}
}
