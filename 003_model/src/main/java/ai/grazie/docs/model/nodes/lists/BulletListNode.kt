/*
 * Defines a serializable bullet-list block whose children are block nodes, each encoded through
 * the polymorphic node serializer. Its nested Type object is both the node-type descriptor and the
 * serializer for the class.
 */
package ai.grazie.docs.model.nodes.lists

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodePolymorphicSerializer
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
public class BulletListNode(
    override val children: Array<@Serializable(with = DocumentNodePolymorphicSerializer::class) BlockDocumentNode>
) : BlockDocumentNode() {
    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<BulletListNode> = Type

    /**
     * Input without attributes decodes to EmptyAttributeStorage.
     */
    @Serializable(with = AttributesSerializer::class)
    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Type also acts as this node's serializer by delegating to the generated one.
     */
    public object Type : DocumentNodeType<BulletListNode>(
        documentType = GrazieDocumentType,
        name = "bullet_list",
        id = 20
    ), KSerializer<BulletListNode> by BulletListNode.serializer()
}
