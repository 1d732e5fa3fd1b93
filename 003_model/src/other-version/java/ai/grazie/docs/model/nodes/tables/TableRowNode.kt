/*
 * Defines the two row kinds a table can hold: plain rows and a header row that also carries one
 * alignment per column. Both give one unit of padding on each side and sum the sizes of their
 * cells.
 */
package ai.grazie.docs.model.nodes.tables

import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.model.nodes.Node

/**
 * Each subclass passes its own node type: TABLE_ROW for Row and TABLE_HEADER for Header.
 */
public sealed class TableRowNode(override val type: NodeType) : Node {
    public data class Row(
        override val children: List<TableCellNode>
    ) : TableRowNode(NodeType.TABLE_ROW) {
        override val rightPadding: Int = 1
        override val leftPadding: Int = 1
        /**
         * Three cells of nodeSize 2 each give a contentSize of 6.
         */
        override val contentSize: Int = children.sumOf { it.nodeSize }
    }

    public data class Header(
        val alignments: List<Alignment>,
        override val children: List<TableCellNode>
    ) : TableRowNode(NodeType.TABLE_HEADER) {
        override val rightPadding: Int = 1
        override val leftPadding: Int = 1
        override val contentSize: Int = children.sumOf { it.nodeSize }

        init {
            // A header with 3 cells needs exactly 3 alignments, so each column gets one.
            require(alignments.size == children.size) { "Alignments size must be equal to children's size" }
        }
    }
}
