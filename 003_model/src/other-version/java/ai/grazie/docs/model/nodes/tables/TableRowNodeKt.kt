/*
 * Converts table row nodes to and from JSON. Only header rows write data, an `alignments` array of
 * integer IDs, while plain rows rely on their children alone. Both readers take child nodes that
 * are already built and require each one to be a TableCellNode before wrapping them.
 */
@file:JvmName("TableRowNodeKt")

package ai.grazie.docs.model.nodes.tables

import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.nodes.Node

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.putJsonArray

public fun TableRowNode.serialize(builder: JsonObjectBuilder): Unit = when(this) {
    is TableRowNode.Row -> Unit
    is TableRowNode.Header -> builder.putJsonArray("alignments") {
        for (alignment in alignments) add(alignment.id)
    }
}

public fun deserializeTableRowHeaderNode(json: JsonObject, children: List<Node>): TableRowNode {
    // The check runs before any cast, so the later `as TableCellNode` casts cannot fail.
    require(children.all { it is TableCellNode }) { "TableRowNode may contain only TableCellNode nodes" }

    // A missing key fails with error; a non-array value or a non-integer entry throws from the
    // JSON accessors instead.
    val alignments = json["alignments"]?.jsonArray?.map { it.jsonPrimitive.int } ?:
        error("Invalid JSON TableRowHeaderNode representation format: `alignments` not found")

    return TableRowNode.Header(alignments.map { Alignment.fromID(it) }, children.map { it as TableCellNode })
}

public fun deserializeTableRowNode(json: JsonObject, children: List<Node>): TableRowNode {
    require(children.all { it is TableCellNode }) { "TableRowNode may contain only TableCellNode nodes" }

    return TableRowNode.Row(children.map { it as TableCellNode })
}
