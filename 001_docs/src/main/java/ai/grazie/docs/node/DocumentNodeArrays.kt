/*
 * Keeps one shared empty array of document nodes.
 */
@file:JvmName("DocumentNodeKt")

package ai.grazie.docs.node

private val emptyNodesArray = emptyArray<DocumentNode>()

fun emptyNodesArray() = emptyNodesArray
