/*
 * Writes a list's type as its numeric "list_type" id. When reading, it rebuilds the matching
 * ListNode subclass from that id after checking that the already-parsed children are the right
 * item kind.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.ListType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

fun ListNode.serialize(builder: JsonObjectBuilder) {
    builder.put("list_type", list_type.id)
}

fun deserializeListNode(json: JsonObject, children: List<Node>): ListNode {
    // A missing key or a non-integer value fails with IllegalStateException instead of falling
    // back to a default list type.
    val typeID = checkNotNull(json["list_type"]?.jsonPrimitive?.intOrNull) {
        "Invalid JSON ListNode representation format: `list_type` not found"
    }
    val type = ListType.fromID(typeID)
    return if (type == ListType.CHECKBOX) {
        // The check runs before the unchecked cast, so a wrong item kind fails here with
        // IllegalArgumentException; an empty child list passes.
        require(children.all { it is ListItemNode.Checkbox }) { "ListType.Checkbox may contain only ListItemNode.Checkbox nodes" }
        ListNode.Checkbox(children as List<ListItemNode.Checkbox>)
    } else if (type == ListType.BULLET) {
        require(children.all { it is ListItemNode.General }) { "ListType.Bullet may contain only ListItemNode.General nodes" }
        ListNode.Bullet(children as List<ListItemNode.General>)
    } else if (type == ListType.NUMBER) {
        require(children.all { it is ListItemNode.General }) { "ListType.Number may contain only ListItemNode.General nodes" }
        ListNode.Number(children as List<ListItemNode.General>)
    } else {
        error("An unknown list node has been found")
    }
}
