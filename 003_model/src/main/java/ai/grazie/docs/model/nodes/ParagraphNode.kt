/*
 * A serializable block node holding inline children and no attributes, identified and encoded
 * through its nested Type object.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
public class ParagraphNode(
    override val children: Array<InlineDocumentNode>
) : BlockDocumentNode() {
    /**
     * Decoded input must contain nodeType even though the property has a default.
     */
    @Required
    public override val nodeType: DocumentNodeType<ParagraphNode> = Type

    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Type registers this kind as paragraph with number 11 under GrazieDocumentType, and doubles
     * as the node's serializer.
     */
    public object Type : DocumentNodeType<ParagraphNode>(
        GrazieDocumentType, "paragraph", 11
    ), KSerializer<ParagraphNode> by serializer()
}
