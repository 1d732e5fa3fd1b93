/*
 * Gathers plain text from the part of a document tree that lies inside substringRange while a
 * range-aware traversal enters and leaves nodes. Nodes lying wholly inside that range add item
 * markers or separators. Text nodes add only their overlapping slice, so text that is only partly
 * covered still counts. Read text() after the traversal.
 */
package ai.grazie.docs.model.utils

import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.model.nodes.Node
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges
import ai.grazie.docs.position.DocumentRange
import ai.grazie.text.TextRange

public class TextCollectingVisitor(
  private val substringRange: DocumentRange
) : NodeVisitorWithRanges<Node>() {
  private val result: StringBuilder = StringBuilder()

  public fun text(): String = result.toString()

  override fun enter(node: Node, range: DocumentRange) {
    // Checked on enter so the marker comes before the item's text.
    if (substringRange.contains(range) && node.type == NodeType.LIST_ITEM) result.append("* ")
    super.enter(node, range)
  }

  override fun leave(node: Node, range: DocumentRange) {
    if (substringRange.contains(range)) {
      when (node.type) {
        NodeType.HEADER -> result.append("\n\n")
        NodeType.PARAGRAPH -> result.append("\n\n")
        NodeType.IMAGE -> result.append((node as ImageNode).caption)
        NodeType.TABLE_HEADER, NodeType.TABLE_ROW -> result.append("\n")
        NodeType.TABLE_CELL -> result.append(" ")
        else -> {}
      }
    }
    if (node.type == NodeType.TEXT) {
      node as TextNode
      val intersected = substringRange.intersect(range)
      if (intersected.isNotEmpty()) {
        // Offsets of the intersection relative to the start of this text node
        val textRange = TextRange(
          intersected.start.i - range.start.i,
          intersected.endExclusive.i - range.start.i
        )
        // For example, a node at 10..20 with substringRange 15..30 intersects at 15..20, which
        // becomes 5..10 within node.text.
        result.append(textRange.substring(node.text))
      }
    }
    super.leave(node, range)
  }
}
