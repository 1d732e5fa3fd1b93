/*
 * Copies a Node array into an array of T; reified T makes each cast checked, so a mismatched
 * element throws.
 */
package ai.grazie.docs.model.utils

import ai.grazie.docs.model.nodes.Node

public inline fun <reified T : Node> castChildrenToTypedArray(children: Array<Node>): Array<T> = Array(children.size) { children[it] as T }
