/*
 * Same shape as the paragraph node, but for quotes: a serializable block of inline children with
 * empty attributes, identified by its nested Type.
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
public class QuoteNode(
    override val children: Array<InlineDocumentNode>
) : BlockDocumentNode() {
    /**
     * Decoding fails unless nodeType appears in the input, despite its default.
     */
    @Required
    public override val nodeType: DocumentNodeType<QuoteNode> = Type

    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Uses the name quote and number 12, and delegates serialization to the generated serializer.
     */
    public object Type : DocumentNodeType<QuoteNode>(
        GrazieDocumentType, "quote", 12
    ), KSerializer<QuoteNode> by serializer()
}
