/*
 * Stores a LinkNode's href in JSON and rebuilds the link from that href plus the supplied
 * children.
 */
@file:JvmName("LinkNodeKt")

package ai.grazie.docs.model.nodes

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal fun LinkNode.serialize(builder: JsonObjectBuilder): Unit = with(builder) {
    put("href", href)
}

internal fun deserializeLinkNode(json: JsonObject, children: List<Node>): LinkNode {
    val href = json["href"]?.jsonPrimitive?.content ?: error("Invalid JSON LinkNode representation format: `href` not found")
    // Nested links are still rejected here by LinkNode's constructor check.
    return LinkNode(href, children as List<InlineNode>)
}
