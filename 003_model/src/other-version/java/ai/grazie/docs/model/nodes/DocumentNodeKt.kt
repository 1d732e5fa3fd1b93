/*
 * Converts a DocumentNode to and from JSON fields, writing its name and model_version and reading
 * them back around an already-built list of children.
 */
@file:JvmName("DocumentNodeKt")

package ai.grazie.docs.model.nodes

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal fun DocumentNode.serialize(builder: JsonObjectBuilder): Unit = with(builder) {
    put("name", name)
    put("model_version", model_version)
}

internal fun deserializeDocumentNode(json: JsonObject, children: List<Node>): DocumentNode {
    val name = json["name"]?.jsonPrimitive?.content ?: error("Invalid JSON DocumentNode representation format: `name` not found")
    // A value that is absent or not parseable as an integer throws IllegalStateException here.
    val version = json["model_version"]?.jsonPrimitive?.intOrNull ?: error("Invalid JSON DocumentNode representation format: `model_version` not found")

    // Each child is cast individually, so a child that is not a BlockNode throws
    // ClassCastException.
    return DocumentNode(name, version, children.map { it as BlockNode })
}
