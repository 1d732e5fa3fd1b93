/*
 * Converts document node trees to and from kotlinx JSON objects and walks them depth-first.
 * Serializing writes the node's numeric type id, lets the matching per-type overload add its own
 * fields, then recurses into children. Deserializing reads the id, rebuilds the children first,
 * and hands them to the per-type builder. Both directions must agree on the "type" and "children"
 * keys.
 */
@file:JvmName("NodeKt")

package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.model.nodes.tables.TableCellNode
import ai.grazie.docs.model.nodes.tables.TableNode
import ai.grazie.docs.model.nodes.tables.TableRowNode
import ai.grazie.docs.model.nodes.tables.deserializeTableCellNode
import ai.grazie.docs.model.nodes.tables.deserializeTableNode
import ai.grazie.docs.model.nodes.tables.deserializeTableRowHeaderNode
import ai.grazie.docs.model.nodes.tables.deserializeTableRowNode
import ai.grazie.docs.model.nodes.tables.serialize

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Yields in pre-order, each child before its own subtree, and never the receiver itself; for a
 * root with children A (holding A1) and B the order is A, A1, B.
 */
fun Node.descendants(): Sequence<Node> = sequence {
    for (child in children) {
        yield(child)
        yieldAll(child.descendants())
    }
}

fun Node.serialize(): JsonObject = buildJsonObject {
    put("type", type.id)

    // Inside the builder "this" is the JsonObjectBuilder, so each overload writes its fields into
    // the same object; any subtype without a branch throws.
    when (this@serialize) {
        is DocumentNode -> this@serialize.serialize(this)
        is FormattingNode -> this@serialize.serialize(this)
        is ImageNode -> this@serialize.serialize(this)
        is LinkNode -> this@serialize.serialize(this)
        is HeaderNode -> this@serialize.serialize(this)
        is ParagraphNode -> this@serialize.serialize(this)
        is ListNode -> this@serialize.serialize(this)
        is ListItemNode -> this@serialize.serialize(this)
        is TableNode -> this@serialize.serialize(this)
        is TableRowNode -> this@serialize.serialize(this)
        is TableCellNode -> this@serialize.serialize(this)
        is TextNode -> this@serialize.serialize(this)
        else -> error("Unsupported Node type")
    }

    // Leaf nodes get no "children" key at all, which deserializeNode reads back as an empty list.
    if (children.isNotEmpty()) {
        putJsonArray("children") {
            children.forEach { add(it.serialize()) }
        }
    }
}

fun deserializeNode(json: JsonObject): Node {
    // A missing or non-integer "type" value makes the whole decode throw.
    val typeID = json["type"]?.jsonPrimitive?.intOrNull
        ?: error("Invalid JSON node representation format")
    // Children are decoded before their parent so each builder receives finished nodes; recursion
    // depth equals tree depth.
    val children = json["children"]?.jsonArray
        ?.map { deserializeNode(it.jsonObject) }
        ?: emptyList()

    return when (NodeType.fromID(typeID)) {
        NodeType.DOCUMENT -> deserializeDocumentNode(json, children)
        NodeType.TEXT -> deserializeTextNode(json, children)
        NodeType.FORMATTING -> deserializeFormattingNode(json, children)
        NodeType.LINK -> deserializeLinkNode(json, children)
        NodeType.HEADER -> deserializeHeaderNode(json, children)
        NodeType.PARAGRAPH -> deserializeParagraphNode(json, children)
        NodeType.LIST -> deserializeListNode(json, children)
        NodeType.LIST_ITEM -> deserializeListItemNode(json, children)
        NodeType.IMAGE -> deserializeImageNode(json, children)
        NodeType.TABLE -> deserializeTableNode(json, children)
        // The TABLE_HEADER id is rebuilt by the row-header builder rather than a separate header
        // type.
        NodeType.TABLE_HEADER -> deserializeTableRowHeaderNode(json, children)
        NodeType.TABLE_ROW -> deserializeTableRowNode(json, children)
        NodeType.TABLE_CELL -> deserializeTableCellNode(json, children)
        else -> error("Unknown inheritor of NodeType")
    }
}
