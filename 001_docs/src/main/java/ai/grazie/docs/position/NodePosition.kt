/*
 * Pairs a document node with an integer shift, marking one point within that node.
 */
package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode

data class NodePosition<N : DocumentNode>(val node: N, val shift: Int)
