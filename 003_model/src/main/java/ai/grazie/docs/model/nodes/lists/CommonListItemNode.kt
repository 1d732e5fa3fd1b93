/*
 * Models one list item as a block node wrapping block children such as paragraphs. It follows the
 * same pattern as the list node: a fixed Type and an empty attribute set.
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
 * List item of [CheckedListNode] or in [CommonListNode]
 *
 * ```
 * <CheckedListNode>
 *   <CommonListItemNode>
 *     <ParagraphNode>list item text</ParagraphNode>
 *   </CommonListItemNode>
 * </CheckedListNode>
 * ```
 */
@Serializable
public class CommonListItemNode(
    override val children: Array<BlockDocumentNode>
) : BlockDocumentNode() {
    /**
     * Required makes decoding demand this field in the input, even though the constructor never
     * takes it.
     */
    @Required
    override val nodeType: DocumentNodeType<CommonListItemNode> = Type

    /**
     * Every item shares the single EmptyAttributeStorage value, so no per-item attributes exist.
     */
    override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage

    /**
     * Type is both the list_item descriptor and the serializer delegate.
     */
    public object Type : DocumentNodeType<CommonListItemNode>(
        GrazieDocumentType,
        "list_item",
        id = 30,
    ), KSerializer<CommonListItemNode> by serializer()
}
