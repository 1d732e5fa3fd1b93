/*
 * Defines a serializable code block: a block node that holds inline children and an attribute
 * storage. Its node type is always the Type object, which also acts as the serializer for the
 * class. The language is read from the attribute storage through Keys.Language.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodePolymorphicSerializer
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
public class CodeBlockNode(
    override val children: Array<@Serializable(DocumentNodePolymorphicSerializer::class) InlineDocumentNode>,
    @property:Serializable(AttributesSerializer::class)
    override val attributes: DocumentNodeAttributeStorage,
) : BlockDocumentNode() {
    @Required
    @Serializable(DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<CodeBlockNode> = Type

    /**
     * Throws if the "lang" attribute is absent.
     */
    public val language: String
        get() = getOrThrow(Keys.Language)

    public object Keys {
        // Delegating to String.serializer() makes this key both an attribute key and a serializer,
        // so the value is stored as a plain string named "lang".
        public val Language: DocumentNodeAttributeKey<String> =
            object : DocumentNodeAttributeKey<String>, KSerializer<String> by String.serializer() {
                override val name: String = "lang"
            }
    }

    /**
     * Registers the type under GrazieDocumentType with "cb", 13 and Keys.Language. Serialization
     * is delegated to the generated serializer.
     */
    public object Type :
        DocumentNodeType<CodeBlockNode>(
            GrazieDocumentType,
            "cb",
            13,
            setOf(Keys.Language),
        ),
        KSerializer<CodeBlockNode> by serializer()
}
