/*
 * Normalizes a slash-separated folder path into trimmed, non-blank segments, which it can render
 * back as an absolute string.
 */
package ai.grazie.docs.workspace

import kotlinx.serialization.Serializable

@Serializable
public data class FolderPath(public var parts: List<String>) {
    public constructor(path: String) : this(
        path.split("/")
    )

    /**
     * Parts are split again here so both constructors normalize the same way, e.g. " a//b "
     * becomes ["a", "b"].
     */
    init {
        parts = parts
            .flatMap { it.split("/") }
            .map { it.trim() }
            .filter { it.isNotBlank() }

        // At most 14 segments are accepted after normalization.
        require(parts.size < 15) { "Trying to create a folder path of more than ${parts.size} depth" }
    }

    public val isRoot: Boolean get() = parts.isEmpty()

    public fun toAbsoluteString(): String {
        // A root path with no parts yields "/".
        return parts.joinToString(prefix = "/", separator = "/")
    }
}
