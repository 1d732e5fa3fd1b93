/*
 * Converts attribute storage to and from a JSON object keyed by attribute name, and refuses any
 * format but JSON. Decoding cannot tell on its own which attributes exist, so it reads the node's
 * data type from a SerializersModuleContext entry registered for the same JsonElement. It then
 * decodes each declared attribute, using the key itself as the serializer. Encoding writes only
 * the values that differ from the key's default.
 */
package ai.grazie.docs.node.attribute

import ai.grazie.docs.SerializersModuleContext
import ai.grazie.docs.node.DocumentDataType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder

internal object AttributesSerializer : KSerializer<DocumentNodeAttributeStorage> {
    private val serializer = MapSerializer(String.serializer(), JsonElement.serializer())

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): DocumentNodeAttributeStorage {
        require(decoder is JsonDecoder) { "JSON support only" }

        // the node type of the `attributes` element is taken from the serializers module context
        val context = SerializersModuleContext.get(decoder.serializersModule)
            ?: error("SerializersModuleContext not specified during serialization")

        val data = decoder.decodeJsonElement()
        // The lookup is made with the decoded element, so the caller must register the info for
        // this element before decoding starts.
        val nodeType = context.getJsonElementInfo(data) as DocumentDataType<*>? ?: error("NodeType for JsonElement `attributes` field not set in SerializersModuleContext")
        val attributesMap = decoder.json.decodeFromJsonElement(serializer, data)

        val storage = DocumentNodeAttributeStorage()
        nodeType.attributes.forEach {
            val attrData = attributesMap[it.name]

            // A missing attribute fails only when it is required and has no default; otherwise it
            // is skipped, and get falls back to the default.
            if (attrData == null && it.required && it.default == null)
                error("Required attribute `${it.name}` not set for the node")
            @Suppress("UNCHECKED_CAST")
            if (attrData != null)
                storage[it as DocumentNodeAttributeKey<Any>] = decoder.json.decodeFromJsonElement(it, attrData)
        }

        // Drops the entry so the context does not keep info for elements already decoded.
        context.deleteJsonElementInfo(data)

        return storage
    }

    override fun serialize(encoder: Encoder, value: DocumentNodeAttributeStorage) {
        require(encoder is JsonEncoder) { "JSON support only" }

        val data = hashMapOf<String, JsonElement>()
        value.keys().forEach {
            val attrData = value[it]

            if (attrData != it.default)
                data[it.name] = encoder.json.encodeToJsonElement(it, attrData!!)
        }
        encoder.encodeSerializableValue(serializer, data)
    }
}
