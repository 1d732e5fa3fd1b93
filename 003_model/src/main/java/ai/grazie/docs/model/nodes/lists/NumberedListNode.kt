/*
 * Numbered-list block node whose children are block nodes serialized polymorphically; its fixed
 * type tag and nested Type object tie it into the shared node-type and serializer scheme.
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
public class NumberedListNode(
    override val children: Array<@Serializable(with = DocumentNodePolymorphicSerializer::class) BlockDocumentNode>
) : BlockDocumentNode() {
    /**
     * Decoding fails if the type field is missing from input, even though it has a default.
     */
    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<NumberedListNode> = Type

    /**
     * Not a constructor parameter, so instances built in code start with empty attributes.
     */
    @Serializable(with = AttributesSerializer::class)
    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Delegating to the generated serializer lets this type object also act as the class's
     * KSerializer.
     */
    public object Type : DocumentNodeType<NumberedListNode>(
        GrazieDocumentType,
        name = "numbered_list",
        id = 21
    ), KSerializer<NumberedListNode> by serializer()
}
