package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.NodeType

abstract class ListItemNode : BlockNode {

    /**
     * Both variants report LIST_ITEM, so only the checkbox state tells them apart once serialized.
     */
    override val type: NodeType = NodeType.LIST_ITEM

    /**
     * A plain list item; the children list describes the contents of the element
     */
    data class General(override val children: List<BlockNode> = emptyList()) : ListItemNode()

    /**
     * A list item with a checkbox; like the general list item, but also keeps the checkbox state
     */
    data class Checkbox(val checked: Boolean, override val children: List<BlockNode> = emptyList()) : ListItemNode()
}
