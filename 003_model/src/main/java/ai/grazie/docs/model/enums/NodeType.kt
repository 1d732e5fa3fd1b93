/*
 * Integer ids for every node kind in the document tree, grouped by tens from DOCUMENT at 0 up to
 * the table kinds at 50–53.
 */
package ai.grazie.docs.model.enums

import ai.grazie.docs.model.utils.IntEnum

@Suppress("EnumEntryName")
public sealed class NodeType(override val id: Int) : IntEnum() {
    public object DOCUMENT : NodeType(0)
    public object TEXT : NodeType(1)
    public object FORMATTING : NodeType(2)
    public object LINK : NodeType(3)
    public object HEADER : NodeType(10)
    public object PARAGRAPH : NodeType(11)
    public object LIST : NodeType(20)
    public object LIST_ITEM : NodeType(21)
    public object IMAGE : NodeType(30)
    public object TABLE : NodeType(50)
    public object TABLE_HEADER : NodeType(51)
    public object TABLE_ROW : NodeType(52)
    public object TABLE_CELL : NodeType(53)

    public companion object {
        /**
         * Must list every object above, because fromID searches only this array.
         */
        public fun values(): Array<NodeType> = arrayOf(
            DOCUMENT, TEXT, FORMATTING, LINK, HEADER, PARAGRAPH, LIST, LIST_ITEM, IMAGE, TABLE, TABLE_HEADER, TABLE_ROW, TABLE_CELL
        )
        /**
         * There is no fallback, so an unlisted id such as 4 throws NullPointerException from !!.
         */
        public fun fromID(id: Int): NodeType = values().find { it.id == id }!!
    }
}
