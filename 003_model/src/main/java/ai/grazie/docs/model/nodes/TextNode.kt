/*
 * Defines a serializable document node holding a run of text with its marks, whose kind is fixed
 * to a node type that also serves as its serializer.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.TextDocumentNode
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage
import ai.grazie.docs.node.mark.DocumentMark
import ai.grazie.docs.node.mark.DocumentMarkPolymorphicSerializer
import ai.grazie.docs.node.mark.emptyMarksArray

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Marks default to an empty array, and each one is written through
 * DocumentMarkPolymorphicSerializer.
 */
@Serializable
public class TextNode(public override val text: String, public override val marks: Array<@Serializable(with = DocumentMarkPolymorphicSerializer::class) DocumentMark> = emptyMarksArray()) : TextDocumentNode() {

    // Always written so the node kind can be recognised when reading it back
    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<TextNode> = Type

    /**
     * Not a constructor parameter, so a newly built node always starts with EmptyAttributeStorage.
     */
    @Serializable(with = AttributesSerializer::class)
    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Delegating KSerializer to the generated serializer() lets Type itself read and write
     * TextNode values.
     */
    public object Type : DocumentNodeType<TextNode>(GrazieDocumentType, "text", 1), KSerializer<TextNode> by serializer()
}
