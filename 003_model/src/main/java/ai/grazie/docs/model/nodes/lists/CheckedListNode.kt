/*
 * Models a checkbox list as a block node that holds child block nodes. Each instance reports the
 * shared Type descriptor and carries no attributes; Type also acts as the node's kotlinx
 * serializer.
 */
package ai.grazie.docs.model.nodes.lists

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * [BlockDocumentNode] for block lists with checkbox.
 *
 * ```
 * <CheckedListNode>
 *   <CommonListItemNode>
 *     <ParagraphNode>list item text</ParagraphNode>
 *   </CommonListItemNode>
 * </CheckedListNode>
 * ```
 */
@Suppress("NON_EXPORTABLE_TYPE")
@Serializable
public class CheckedListNode(override val children: Array<BlockDocumentNode>) : BlockDocumentNode() {
    /**
     * Required makes decoding fail when this field is absent from the input, instead of falling
     * back to the default.
     */
    @Required
    override val nodeType: DocumentNodeType<CheckedListNode> = Type

    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Binds the checked_list name and id under GrazieDocumentType and delegates to the generated
     * serializer.
     */
    public object Type : DocumentNodeType<CheckedListNode>(
        GrazieDocumentType,
        "checked_list",
        id = 22,
    ), KSerializer<CheckedListNode> by serializer()
}
