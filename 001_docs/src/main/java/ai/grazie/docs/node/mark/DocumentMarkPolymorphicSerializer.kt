/*
 * Serializes marks as JSON objects whose integer "markType" field selects a mark type registered
 * for the current document type. Each encode or decode builds a fresh
 * JsonContentPolymorphicSerializer bound to the SerializersModuleContext found in the encoder's or
 * decoder's module, so that context must be registered there beforehand. A private surrogate
 * supplies the static descriptor.
 */
package ai.grazie.docs.node.mark

import ai.grazie.docs.SerializersModuleContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule

internal object DocumentMarkPolymorphicSerializer : KSerializer<DocumentMark> {
    @OptIn(ExperimentalSerializationApi::class)
    private object Surrogate : JsonContentPolymorphicSerializer<DocumentMark>(DocumentMark::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<DocumentMark> =
            throw UnsupportedOperationException("For SerialDescriptor use only!")
    }

    private fun createContextAwareSerializer(module: SerializersModule): KSerializer<DocumentMark> {
        val context = SerializersModuleContext[module]
            ?: error("SerializersModuleContext not specified during serialization")
        return object : JsonContentPolymorphicSerializer<DocumentMark>(DocumentMark::class) {
            override fun selectDeserializer(element: JsonElement): DeserializationStrategy<DocumentMark> {
                // Reads the type id, so {"markType": 3, ...} yields 3. A missing or non-integer
                // value fails here.
                val markTypeID = element.jsonObject["markType"]?.jsonPrimitive?.intOrNull
                    ?: error("Invalid JSON mark representation format")
                val markType = DocumentMarkType.find(context.documentType, markTypeID)
                    ?: error("Document mark with id $markTypeID not found")

                // Before the mark type decodes the content, the attributes element is recorded
                // against that mark type in the shared context. This step is skipped when the
                // object has no "attributes" key.
                element.jsonObject["attributes"]?.let {
                    context.setJsonElementInfo(it, markType)
                }

                // The found mark type itself is returned as the strategy that decodes the whole
                // object.
                @Suppress("UNCHECKED_CAST")
                return markType as KSerializer<DocumentMark>
            }
        }
    }

    override val descriptor: SerialDescriptor = Surrogate.descriptor

    override fun deserialize(decoder: Decoder): DocumentMark {
        val serializer = createContextAwareSerializer(decoder.serializersModule)
        return serializer.deserialize(decoder)
    }

    /**
     * Encoding also fails without a registered context, because both directions build the same
     * context-aware serializer.
     */
    override fun serialize(encoder: Encoder, value: DocumentMark) {
        val serializer = createContextAwareSerializer(encoder.serializersModule)
        serializer.serialize(encoder, value)
    }
}
