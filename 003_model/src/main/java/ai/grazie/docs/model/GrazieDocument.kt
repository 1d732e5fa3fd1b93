package ai.grazie.docs.model

import ai.grazie.docs.Document
import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.model.index.invoke
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRenderer
import ai.grazie.docs.position.DocumentNodePosition
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.renderer.DocumentRenderer
import ai.grazie.docs.renderer.EffectsDocumentRenderer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Grazie document format
 * @param content Document content
 */
@Serializable
@SerialName("grazie")
data class GrazieDocument(
    @Serializable(GrazieDocumentSerializer::class) override val content: RootNode,
) : Document() {
    /**
     * Document range, covering the whole content by default
     */
    val range: DocumentRange = DocumentRange(DocumentPosition(0), DocumentPosition(content.nodeSize))

    /**
     * Document hash. By default, it is a hash of content
     */
    val hash: Int = content.hashCode()

    override fun at(position: DocumentPosition, before: Boolean): DocumentNodePosition<RootNode> {
        // The content is always a RootNode, so the base result is narrowed to it.
        return super.at(position, before) as DocumentNodePosition<RootNode>
    }

    override fun rename(name: String): GrazieDocument {
        // Only the root name changes and the children are reused. copy reruns the constructor, so
        // range and hash are recomputed for the renamed document.
        return copy(content = RootNode(name, content.children))
    }

    /**
     * Renders a document according to the passed renderer
     *
     * @param renderer A renderer
     * @param range The [renderer] will be invoked for nodes that are included into the range
     */
    fun <S : DocumentRenderer.State> text(
        renderer: DocumentRenderer<in DocumentNode, S>,
        range: DocumentRange
    ): String {
        // Effects renderers carry state from earlier nodes, so a fresh initial() state would
        // render the range as if nothing came before it. The prefix from position 0 to range.start
        // is replayed first.
        val state = if (renderer is EffectsDocumentRenderer) {
            /*
               In case of effect renderer, we need to scroll nodes from start to the right position
               to get a valid state and after this render on the selected range
             */
            val effects = NodeVisitorWithRenderer(DocumentRange(DocumentPosition(0), range.start), renderer, renderer.initial())
            effects.visit(this)
            // Drops the text produced while replaying the prefix, so only the requested range is
            // returned. The rest of the state is kept for the second pass.
            effects.state().text.clear()

            effects.state()
        } else {
            renderer.initial()
        }

        // Second pass renders only the nodes inside range.
        return NodeVisitorWithRenderer(range, renderer, state).run {
            visit(this@GrazieDocument)

            return@run this.state().text.toString()
        }
    }

    /**
     * Convert to indexable
     */
    fun toIndexable(): IndexableDocument = IndexableDocument(this)
}
