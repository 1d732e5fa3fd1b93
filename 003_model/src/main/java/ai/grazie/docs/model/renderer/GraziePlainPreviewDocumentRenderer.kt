/*
 * Renders a document as a plain-text preview. List items get a bullet or checkbox prefix when
 * entered, and text nodes add their covered text. Line breaks, headers and paragraphs append
 * newlines when left, so prefixes come before a node's content and separators after it.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.model.nodes.lists.CommonListItemNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.TextDocumentNode
import ai.grazie.docs.position.DocumentNodeRange
import ai.grazie.docs.renderer.DocumentRenderer
import ai.grazie.docs.renderer.append

class GraziePlainPreviewDocumentRenderer() : DocumentRenderer<DocumentNode, DocumentRenderer.State>(true) {
    override fun initial(): State = State()

    override fun enter(range: DocumentNodeRange<out DocumentNode>, state: State) {
        if (range.node.nodeType == CommonListItemNode.Type)
            state.append("* ")
        else if (range.node.nodeType == CheckedListItemNode.Type)
            // Only an explicit true renders as [x]; false or a missing value renders as [ ].
            state.append(if (range.node.get(CheckedListItemNode.Keys.Checked) == true) "[x] " else "[ ] ")
    }

    override fun process(range: DocumentNodeRange<out DocumentNode>, state: State) {
        val node = range.node
        when (node) {
            is TextDocumentNode -> state.append(range.range.substring(node.text))
        }
    }

    override fun leave(range: DocumentNodeRange<out DocumentNode>, state: State) {
        when (range.node.nodeType) {
            BreakLineNode.Type -> state.append("\n")
            // Headers and paragraphs end with a blank line, while a break line adds a single
            // newline.
            HeaderNode.Type, ParagraphNode.Type -> state.append("\n\n")
        }
    }
}
