/*
 * A kotlinx.serialization serializer for document nodes that picks the concrete node serializer at
 * runtime. On each call it reads a SerializersModuleContext from the encoder's or decoder's
 * module. It then builds a JSON content-polymorphic serializer that reads the "nodeType" integer
 * and looks up the matching DocumentNodeType for the context's document type. That type is then
 * used as the deserializer. A fixed surrogate supplies the descriptor, because the real serializer
 * can only be built once a module is at hand.
 */
package ai.grazie.docs.node

import ai.grazie.docs.SerializersModuleContext
import kotlinx.serialization.DeserializationStrategy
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

internal object DocumentNodePolymorphicSerializer : KSerializer<DocumentNode> {
  private fun createContextAwareSerializer(module: SerializersModule): KSerializer<DocumentNode> {
    // Fails if the module carries no context, because node ids can only be resolved within a
    // document type.
    val context = SerializersModuleContext[module]
      ?: error("SerializersModuleContext not specified during serialization")

    return object : JsonContentPolymorphicSerializer<DocumentNode>(DocumentNode::class) {
      override fun selectDeserializer(element: JsonElement): DeserializationStrategy<DocumentNode> {
        val nodeTypeID = element.jsonObject["nodeType"]?.jsonPrimitive?.intOrNull
          ?: error("Invalid JSON node representation format")

        val type = DocumentNodeType.find(context.documentType, nodeTypeID)
          ?: error("Document node with id $nodeTypeID not found")

        // The attributes element is passed to the context together with the resolved type before
        // the node itself is decoded.
        element.jsonObject["attributes"]?.let {
          context.setJsonElementInfo(it, type)
        }

        // The node type found in the registry serves as its own serializer.
        @Suppress("UNCHECKED_CAST")
        return type as KSerializer<DocumentNode>
      }
    }
  }

  // Used only to provide the serial descriptor
  private object Surrogate : JsonContentPolymorphicSerializer<DocumentNode>(DocumentNode::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<DocumentNode> {
      throw UnsupportedOperationException("For SerialDescriptor use only!")
    }
  }

  override val descriptor: SerialDescriptor = Surrogate.descriptor

  override fun deserialize(decoder: Decoder): DocumentNode {
    // A fresh serializer is built on every call, bound to the current module's context.
    val serializer = createContextAwareSerializer(decoder.serializersModule)
    return serializer.deserialize(decoder)
  }

  override fun serialize(encoder: Encoder, value: DocumentNode) {
    val serializer = createContextAwareSerializer(encoder.serializersModule)
    serializer.serialize(encoder, value)
  }
}
