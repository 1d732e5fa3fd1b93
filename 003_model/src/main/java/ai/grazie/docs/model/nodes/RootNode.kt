/*
 * Defines the serializable root of a document tree, with a name and an array of block children
 * whose elements go through the polymorphic node serializer. Its Type object is both the node-type
 * descriptor and a serializer for the class.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.DOCUMENT_MODEL_VERSION
import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodePolymorphicSerializer
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.RootDocumentNode
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class RootNode(
    override val name: String,
    override val children: Array<@Serializable(DocumentNodePolymorphicSerializer::class) BlockDocumentNode>,
) : RootDocumentNode() {
    @Required
    @Serializable(DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<RootNode> = Type

    // Always written so readers can tell which model version produced the document
    @Required
    override val model_version: Int = DOCUMENT_MODEL_VERSION

    /**
     * The serializer comes from RootNode.serializer(), so Type can encode and decode RootNode
     * instances directly.
     */
    object Type : DocumentNodeType<RootNode>(GrazieDocumentType, "root", 0), KSerializer<RootNode> by RootNode.serializer()

    @Serializable(AttributesSerializer::class)
    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage
}
