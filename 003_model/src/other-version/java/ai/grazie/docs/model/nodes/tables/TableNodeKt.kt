/*
 * Converts a table's caption and alignment to and from JSON, with the rows handled as separately
 * decoded children. Decoding checks the child types first, then reads both fields and builds the
 * node, so TableNode's shape checks run last.
 */
@file:JvmName("TableNodeKt")

package ai.grazie.docs.model.nodes.tables

import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.nodes.Node
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Only the caption and the alignment id are written, and the alignment is stored as its id rather
 * than by name.
 */
internal fun TableNode.serialize(builder: JsonObjectBuilder) {
    builder.put("caption", caption)
    builder.put("alignment", alignment.id)
}

internal fun deserializeTableNode(json: JsonObject, children: List<Node>): TableNode {
    // This runs before any field is read, so a wrong child type fails even when the JSON fields
    // are valid.
    require(children.all { it is TableRowNode }) { "TableNode may contain only TableRowNode nodes" }

    val caption = json["caption"]?.jsonPrimitive?.content
        ?: error("Invalid JSON TableNode representation format: `caption` not found")

    // A missing field and a non-integer value both end up here, because intOrNull yields null for
    // either.
    val alignmentID = json["alignment"]?.jsonPrimitive?.intOrNull
        ?: error("Invalid JSON TableNode representation format: `alignment` not found")
    val alignment = Alignment.fromID(alignmentID)

    // The constructor's init block then checks the header row and the column counts.
    return TableNode(caption, alignment, children.map { it as TableRowNode })
}
