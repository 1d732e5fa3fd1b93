/*
 * Maps numeric ids to alignments; of throws unless exactly one constant matches.
 */
package ai.grazie.docs.model.enums

public enum class Alignment(public val id: Int) {
    LEFT(1), CENTER(2), RIGHT(3);

    companion object {
        public fun of(id: Int): Alignment = values().single { it.id == id }
    }
}
