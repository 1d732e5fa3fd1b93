/*
 * Writes a FormattingNode's formatting type as its integer id, and rebuilds the node from that id
 * plus the supplied children.
 */
@file:JvmName("FormattingNodeKt")

package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.FormattingType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal fun FormattingNode.serialize(builder: JsonObjectBuilder): Unit = with(builder) {
    // Children are not written here, and the deserializer receives them separately.
    put("formatting_type", formatting_type.id)
}

internal fun deserializeFormattingNode(json: JsonObject, children: List<Node>): FormattingNode {
    // A missing or non-integer id throws IllegalStateException.
    val typeID = json["formatting_type"]?.jsonPrimitive?.intOrNull ?: error("Invalid JSON FormattingNode representation format: `formatting_type` not found")
    return FormattingNode(FormattingType.fromID(typeID), children as List<InlineNode>)
}
