/*
 * Hands out one shared empty mark array instead of allocating a new one per call.
 */
@file:JvmName("DocumentMarkKt")

package ai.grazie.docs.node.mark

private val emptyMarksArray: Array<DocumentMark> = emptyArray<DocumentMark>()

public fun emptyMarksArray(): Array<DocumentMark> = emptyMarksArray
