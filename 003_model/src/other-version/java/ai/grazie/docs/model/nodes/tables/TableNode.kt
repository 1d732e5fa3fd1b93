/*
 * Describes a table that has a caption, an alignment and rows, and rejects any table that breaks
 * its shape rules when it is built.
 */
package ai.grazie.docs.model.nodes.tables

import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.model.nodes.BlockNode

public data class TableNode(
    val caption: String,
    val alignment: Alignment,
    override val children: List<TableRowNode>
) : BlockNode {
    override val type: NodeType = NodeType.TABLE

    init {
        // An empty row list throws IllegalArgumentException before the first row is read.
        require(children.isNotEmpty()) { "Table must contain at least one row" }

        val header = children.first()
        require(header is TableRowNode.Header) { "Table first row must be TableRowNode.Header" }
        require(header.children.isNotEmpty()) { "Table rows must not be empty" }

        // The header sets the column count, so a header with 3 cells means every later row must
        // also have 3.
        val rowSize = header.children.size

        // The header is skipped because it sets the width; a later Header row is also allowed if
        // its cell count matches.
        for (row in children.drop(1)) {
            require(row.children.size == rowSize) { "All rows must have the same amount of cells" }
        }
    }
}
