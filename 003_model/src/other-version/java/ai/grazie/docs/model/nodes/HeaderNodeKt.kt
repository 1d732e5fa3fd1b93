/*
 * Maps a HeaderNode to JSON by its header type id, and rebuilds it from that id and the supplied
 * children.
 */
@file:JvmName("HeaderNodeKt")

package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.HeaderType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal fun HeaderNode.serialize(builder: JsonObjectBuilder): Unit = with(builder) {
    put("header_type", header_type.id)
}

internal fun deserializeHeaderNode(json: JsonObject, children: List<Node>): HeaderNode {
    // A missing or non-integer header_type throws IllegalStateException before HeaderType.fromID
    // is reached.
    val typeID = json["header_type"]?.jsonPrimitive?.intOrNull ?: error("Invalid JSON HeaderNode representation format: `header_type` not found")
    return HeaderNode(HeaderType.fromID(typeID), children as List<InlineNode>)
}
