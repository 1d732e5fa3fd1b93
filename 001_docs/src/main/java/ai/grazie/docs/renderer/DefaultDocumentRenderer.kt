/*
 * Renders the covered part of a document as plain text. Entering a node writes nothing. Processing
 * a text node appends only the slice of its text inside the node-relative range, so a node that is
 * only partly covered gives only part of its text. Leaving a block node appends config.newline,
 * which is two newlines unless configured otherwise.
 */
package ai.grazie.docs.renderer

import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.TextDocumentNode
import ai.grazie.docs.position.DocumentNodeRange

public class DefaultDocumentRenderer(public val config: RendererConfig = RendererConfig()) : DocumentRenderer<DocumentNode, DocumentRenderer.State>() {
    public override fun initial(): State = State()

    protected override fun enter(range: DocumentNodeRange<out DocumentNode>, state: DocumentRenderer.State) { }
    protected override fun process(range: DocumentNodeRange<out DocumentNode>, state: DocumentRenderer.State) {
        when (range.node) {
            is TextDocumentNode -> state.append(range.range.substring(range.node.text))
            else -> {}
        }
    }
    protected override fun leave(range: DocumentNodeRange<out DocumentNode>, state: DocumentRenderer.State) {
        when (range.node) {
            is BlockDocumentNode -> state.append(config.newline)
            else -> {}
        }
    }

    public data class RendererConfig(val newline: String = "\n\n")
}
