/*
 * Maps numeric ids to header kinds; of throws when no constant has that id.
 */
package ai.grazie.docs.model.enums

public enum class HeaderType(public val id: Int) {
    TITLE(1),

    HEADING(2),

    SUBHEADING(3);

    companion object {
        public fun of(id: Int): HeaderType = values().single { it.id == id }
    }
}
