/*
 * Integer-coded list kinds with ids 1 to 3 and no fallback case.
 */
package ai.grazie.docs.model.enums

import ai.grazie.docs.model.utils.IntEnum

@Suppress("EnumEntryName")
public sealed class ListType(override val id: Int) : IntEnum() {
    public object BULLET : ListType(1)
    public object NUMBER : ListType(2)
    public object CHECKBOX : ListType(3)

    public companion object {
        public fun values(): Array<ListType> = arrayOf(BULLET, NUMBER, CHECKBOX)
        /**
         * Unlike FormattingType there is no UNKNOWN, so an id outside 1–3 makes !! throw
         * NullPointerException.
         */
        public fun fromID(id: Int): ListType = values().find { it.id == id }!!
    }
}
