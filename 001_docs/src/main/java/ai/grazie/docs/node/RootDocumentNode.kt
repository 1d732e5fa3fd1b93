/*
 * Describes the top node of a document, which carries a name and a model version, reports its node
 * size as its content size, and counts both fields in equality and hashing.
 */
package ai.grazie.docs.node

import kotlinx.serialization.Serializable

@Serializable(with = DocumentNodePolymorphicSerializer::class)
public abstract class RootDocumentNode : DocumentNode() {
    public abstract val name: String

    public abstract val model_version: Int

    /**
     * Final, so subclasses cannot give the root a size different from its content.
     */
    final override val nodeSize: Int
        get() = this.contentSize

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootDocumentNode) return false
        if (!super.equals(other)) return false
        if (name != other.name) return false
        if (model_version != other.model_version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + model_version
        return result
    }
}
