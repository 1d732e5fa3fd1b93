/*
 * Models lists where each subclass fixes both the list_type tag passed to the base constructor and
 * the item kind: checkbox lists hold checkbox items, while bullet and numbered lists hold general
 * items.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.ListType
import ai.grazie.docs.model.enums.NodeType

abstract class ListNode(val list_type: ListType) : BlockNode {

    override val type: NodeType = NodeType.LIST

    data class Checkbox(override val children: List<ListItemNode.Checkbox> = emptyList()) : ListNode(ListType.CHECKBOX)
    data class Bullet(override val children: List<ListItemNode.General> = emptyList()) : ListNode(ListType.BULLET)
    data class Number(override val children: List<ListItemNode.General> = emptyList()) : ListNode(ListType.NUMBER)
}
