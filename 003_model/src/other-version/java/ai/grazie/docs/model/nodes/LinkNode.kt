/*
 * Defines a hyperlink inline node with one unit of padding per side.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.NodeType

internal data class LinkNode(val href: String, override val children: List<InlineNode>) : InlineNode {
    init {
        // This check runs at construction, so a link containing a link can never be built,
        // including through deserialization.
        require(descendants(this).none { it is LinkNode }) { "LinkNode can't contain other LinkNodes" }
    }

    override val type: NodeType = NodeType.LINK
    override val rightPadding = 1
    override val leftPadding = 1
    override val contentSize = children.sumOf(Node::nodeSize)
}
