/*
 * Reads and writes the checkbox state of list items as a JSON "checked" flag, choosing the item
 * subclass by whether that flag is present.
 */
package ai.grazie.docs.model.nodes

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

fun ListItemNode.serialize(builder: JsonObjectBuilder) {
    if (this is ListItemNode.Checkbox) {
        builder.put("checked", checked)
    }
}

fun deserializeListItemNode(json: JsonObject, children: List<Node>): ListItemNode {
    // A missing key and a non-boolean value both give null, so such JSON becomes a General item.
    val checked = json["checked"]?.jsonPrimitive?.booleanOrNull
    return if (checked != null) {
        ListItemNode.Checkbox(checked, children as List<BlockNode>)
    } else {
        ListItemNode.General(children as List<BlockNode>)
    }
}
