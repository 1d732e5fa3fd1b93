/*
 * Declares a serializable line-break content node that holds only marks; its nested Type object
 * serves as both its node type and its serializer.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.ContentDocumentNode
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage
import ai.grazie.docs.node.mark.DocumentMark
import ai.grazie.docs.node.mark.emptyMarksArray
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class BreakLineNode(
    override val marks: Array<DocumentMark> = emptyMarksArray()
) : ContentDocumentNode() {
    /**
     * Must be present in serialized input even though it defaults to Type.
     */
    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<BreakLineNode> = Type

    /**
     * Starts as EmptyAttributeStorage; no constructor parameter sets it.
     */
    @Serializable(with = AttributesSerializer::class)
    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    object Type : DocumentNodeType<BreakLineNode>(GrazieDocumentType, "br", 2), KSerializer<BreakLineNode> by serializer()
}
