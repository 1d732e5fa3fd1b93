/*
 * Defines the inline formatting node, which wraps inline children with one unit of padding on each
 * side.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.FormattingType
import ai.grazie.docs.model.enums.NodeType

internal data class FormattingNode(val formatting_type: FormattingType, override val children: List<InlineNode>) : InlineNode {
    override val type: NodeType = NodeType.FORMATTING
    override val rightPadding = 1
    override val leftPadding = 1
    /**
     * For example, children with node sizes 3 and 2 give a contentSize of 5.
     */
    override val contentSize = children.sumOf(Node::nodeSize)
}
