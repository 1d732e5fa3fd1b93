/*
 * Integer-coded text formatting kinds, each a singleton whose id is exposed through the IntEnum
 * base.
 */
package ai.grazie.docs.model.enums

import ai.grazie.docs.model.utils.IntEnum

@Suppress("EnumEntryName")
public sealed class FormattingType(override val id: Int) : IntEnum() {
    public object BOLD : FormattingType(10)
    public object ITALIC : FormattingType(11)
    public object STRIKE : FormattingType(12)
    public object UNDERLINE : FormattingType(13)

    public class UNKNOWN(id: Int) : FormattingType(id)

    public companion object {
        public fun values(): Array<FormattingType> = arrayOf(BOLD, ITALIC, STRIKE, UNDERLINE)
        /**
         * fromID(11) finds ITALIC, while fromID(14) matches nothing and returns a new UNKNOWN(14).
         */
        public fun fromID(id: Int): FormattingType = values().find { it.id == id } ?: UNKNOWN(id)
    }
}
