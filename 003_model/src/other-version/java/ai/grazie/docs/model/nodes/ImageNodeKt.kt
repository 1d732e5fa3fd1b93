/*
 * Writes an ImageNode's size, source, caption, alignment id, floating flag and optional alt text
 * to JSON, and reads them back into a childless ImageNode.
 */
@file:JvmName("ImageNodeKt")

package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.Alignment
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal fun ImageNode.serialize(builder: JsonObjectBuilder): Unit = with(builder) {
    put("width", width)
    put("height", height)
    put("src", src)
    // When alt is null, the key is left out entirely rather than written as a JSON null.
    alt?.let { put("alt", it) }
    put("caption", caption)
    put("align", align.id)
    put("floating", floating)
}

internal fun deserializeImageNode(json: JsonObject, children: List<Node>): ImageNode {
    // Image nodes are leaves, so any supplied children throw IllegalArgumentException.
    require(children.isEmpty()) { "ImageNode can't have children" }

    val width = json["width"]?.jsonPrimitive?.intOrNull ?: error("Invalid JSON ImageNode representation format: `width` not found")
    val height = json["height"]?.jsonPrimitive?.intOrNull ?: error("Invalid JSON ImageNode representation format: `height` not found")
    val src = json["src"]?.jsonPrimitive?.content ?: error("Invalid JSON ImageNode representation format: `src` not found")
    // Unlike the other fields, a missing alt is allowed and yields null, so a node serialized with
    // alt = null comes back with alt = null.
    val alt = json["alt"]?.jsonPrimitive?.content
    val caption = json["caption"]?.jsonPrimitive?.content ?: error("Invalid JSON ImageNode representation format: `caption` not found")
    val alignID = json["align"]?.jsonPrimitive?.intOrNull ?: error("Invalid JSON ImageNode representation format: `align` not found")
    // floating must parse as a boolean, and anything else fails the same way as an absent key.
    val floating = json["floating"]?.jsonPrimitive?.booleanOrNull ?: error("Invalid JSON ImageNode representation format: `floating` not found")

    return ImageNode(width, height, src, alt, caption, Alignment.fromID(alignID), floating)
}
