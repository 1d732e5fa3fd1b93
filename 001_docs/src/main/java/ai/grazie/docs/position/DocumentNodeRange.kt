/*
 * Pairs a text range with the node whose offsets it is measured in. The secondary constructor
 * throws IllegalArgumentException unless both positions refer to equal nodes.
 */
package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode
import ai.grazie.text.TextRange

data class DocumentNodeRange<out N : DocumentNode>(
    val range: TextRange,
    val node: N
) {
    constructor(start: DocumentNodePosition<out N>, endExclusive: DocumentNodePosition<out N>):
            this(TextRange(start.shift, endExclusive.shift), start.node) {
        require(start.node == endExclusive.node) { "NodeRange can not be used across different nodes" }
    }
}
