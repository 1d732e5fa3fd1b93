/*
 * Integer-coded service kinds: COMMENT is 1, and any other id becomes UNKNOWN with that id.
 */
package ai.grazie.docs.model.enums

import ai.grazie.docs.model.utils.IntEnum

@Suppress("EnumEntryName")
public sealed class ServiceType(override val id: Int) : IntEnum() {
    public object COMMENT : ServiceType(1)

    public class UNKNOWN(id: Int) : ServiceType(id)

    public companion object {
        public fun values(): Array<ServiceType> = arrayOf(COMMENT)
        /**
         * Each call with an unmatched id creates a new UNKNOWN.
         */
        public fun fromID(id: Int): ServiceType = values().find { it.id == id } ?: UNKNOWN(id)
    }
}
