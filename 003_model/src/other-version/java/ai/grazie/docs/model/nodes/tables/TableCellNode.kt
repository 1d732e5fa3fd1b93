/*
 * Describes a table cell that holds inline children, adds one unit of padding on each side and
 * sums its children's sizes.
 */
package ai.grazie.docs.model.nodes.tables

import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.model.nodes.InlineNode
import ai.grazie.docs.model.nodes.Node

public data class TableCellNode(
    override val children: List<InlineNode> = emptyList()
) : Node {
    override val type: NodeType = NodeType.TABLE_CELL

    override val rightPadding: Int = 1
    override val leftPadding: Int = 1
    /**
     * Two children with nodeSize 3 and 4 give a contentSize of 7; an empty cell gives 0.
     */
    override val contentSize: Int = children.sumOf { it.nodeSize }
}
