/*
 * Converts table cells to and from JSON: a cell adds no fields of its own, and its children come
 * in already decoded.
 */
@file:JvmName("TableCellNodeKt")

package ai.grazie.docs.model.nodes.tables

import ai.grazie.docs.model.nodes.InlineNode
import ai.grazie.docs.model.nodes.Node
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

/**
 * A cell's only state is its children, which are not written here, so the builder gets no fields.
 */
internal fun TableCellNode.serialize(builder: JsonObjectBuilder) {
    // no-op
}

/**
 * The element types are not checked here; the list is cast and passed to the constructor.
 */
internal fun deserializeTableCellNode(json: JsonObject, children: List<Node>): TableCellNode =
    TableCellNode(children as List<InlineNode>)
