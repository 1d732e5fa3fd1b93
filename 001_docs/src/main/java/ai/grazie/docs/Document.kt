package ai.grazie.docs

import ai.grazie.docs.node.RootDocumentNode
import ai.grazie.docs.position.DocumentNodePosition
import ai.grazie.docs.position.DocumentPosition
import kotlinx.serialization.Serializable

/**
 * A named document over its root content node.
 */
@Serializable
abstract class Document {
    abstract val content: RootDocumentNode

    /** The name of the content's root. */
    val name: String get() = content.name

    abstract fun rename(name: String): Document

    /**
     * The position relative to the content. With [before], the position just before [position] is
     * taken, which must not lie before the content's start.
     */
    open fun at(position: DocumentPosition, before: Boolean): DocumentNodePosition<out RootDocumentNode> {
        require(position.i in 0..content.nodeSize) { "DocumentPosition $position out of range in document node" }
        val shift = if (before) position.i - 1 else position.i
        require(shift >= 0) { "No position before $position in document node" }
        return DocumentNodePosition(content, shift)
    }
}
