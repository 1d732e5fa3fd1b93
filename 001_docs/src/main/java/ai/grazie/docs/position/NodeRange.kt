/*
 * Ties a text range to one document node; the secondary constructor builds it from two positions,
 * taking their shifts as range bounds.
 */
package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode
import ai.grazie.text.TextRange

data class NodeRange<N : DocumentNode>(val range: TextRange, val node: N) {
  constructor(start: NodePosition<out N>, endExclusive: NodePosition<out N>) : this(
    TextRange(start.shift, endExclusive.shift),
    start.node,
  ) {
    // Only the start node is kept, so differing endpoint nodes throw IllegalArgumentException;
    // this check runs after the primary constructor has already built the TextRange.
    require(start.node == endExclusive.node) { "NodeRange can not be used across different nodes" }
  }
}
