/*
 * A serializable absolute document offset. shift returns a new position, and compareTo orders
 * positions by the difference of their offsets.
 */
package ai.grazie.docs.position

import kotlinx.serialization.Serializable

@Serializable
data class DocumentPosition(val i: Int) {
    fun shift(value: Int): DocumentPosition =
        copy(i = i + value)

    operator fun compareTo(other: DocumentPosition): Int = i - other.i
}
