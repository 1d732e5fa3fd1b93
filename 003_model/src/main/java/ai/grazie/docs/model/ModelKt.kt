/*
 * Sets up the shared JSON codec for document trees and converts a RootNode to and from a JSON
 * string with it.
 */
package ai.grazie.docs.model

import ai.grazie.docs.model.nodes.RootNode
import kotlinx.serialization.json.Json

val GrazieDocumentJson: Json = Json {
    // Keys the model does not know are skipped instead of failing the decode.
    ignoreUnknownKeys = true
    allowStructuredMapKeys = true
    serializersModule = grazieDocumentSerializersModule
}

const val DOCUMENT_MODEL_VERSION = 2

fun serialize(document: RootNode): String {
    return GrazieDocumentJson.encodeToString(RootNode.serializer(), document)
}

fun deserialize(str: String): RootNode {
    return GrazieDocumentJson.decodeFromString(RootNode.serializer(), str)
}
