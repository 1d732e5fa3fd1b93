/*
 * Defines a serializable block node for a checklist item that holds child block nodes and
 * attribute storage, and reads its checked state from one boolean attribute key. Its Type object
 * both describes the node kind and acts as its serializer.
 */
package ai.grazie.docs.model.nodes.lists

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodePolymorphicSerializer
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
public class CheckedListItemNode(
    override val children: Array<@Serializable(with = DocumentNodePolymorphicSerializer::class) BlockDocumentNode>,
    @Serializable(with = AttributesSerializer::class)
    protected override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage
) : BlockDocumentNode() {

    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    public override val nodeType: DocumentNodeType<CheckedListItemNode> = Type

    /**
     * Lists Keys.Checked as this node type's attribute key, and delegates KSerializer to the
     * generated serializer so the type object can encode and decode nodes.
     */
    public object Type : DocumentNodeType<CheckedListItemNode>(
        GrazieDocumentType,
        "checked_list_item",
        31,
        setOf(Keys.Checked)
    ), KSerializer<CheckedListItemNode> by CheckedListItemNode.serializer()

    public object Keys {

        /**
         * Reuses the standard Boolean serializer for the attribute value.
         */
        public val Checked: DocumentNodeAttributeKey<Boolean> = object : DocumentNodeAttributeKey<Boolean>,
            KSerializer<Boolean> by Boolean.serializer() {

            override val name: String = "checked"

            override val default: Boolean = false
        }
    }

    /**
     * The !! throws if the lookup returns null.
     */
    public val checked: Boolean get() = get(Keys.Checked)!!
}
