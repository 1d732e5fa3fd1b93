/*
 * Renders a document tree as plain text by reacting to the enter, process and leave callbacks of
 * EffectsDocumentRenderer and writing into the StringBuilder held in State. Text nodes add their
 * text, and block nodes end with the configured newline when they are left. Bullet and numbered
 * list nodes are pushed onto a stack on enter and popped on leave, so each list item can choose
 * its marker from its nearest enclosing list. Each list item raises the indent level on enter and
 * lowers it on leave. Indentation is written only when a node is entered right after a newline.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.CodeBlockNode
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.QuoteNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.model.nodes.lists.CommonListItemNode
import ai.grazie.docs.model.nodes.lists.NumberedListNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.position.DocumentNodeRange
import ai.grazie.docs.renderer.DocumentRenderer
import ai.grazie.docs.renderer.EffectsDocumentRenderer
import ai.grazie.docs.renderer.append
import ai.grazie.utils.mpp.StringBuilder

class GraziePlainTextDocumentRenderer(
    val config: RendererConfig = RendererConfig(
        bullet = "*",
        checkmark = RendererConfig.CheckmarkConfig(checked = "[x]", unchecked = "[ ]"),
        newline = "\n",
        indent = "    "
    )
) : EffectsDocumentRenderer<DocumentNode, GraziePlainTextDocumentRenderer.State>() {
    override fun initial(): State = State(
        text = StringBuilder(),
        ancestorCommonLists = mutableListOf(),
        indentSize = 0
    )

    override fun enter(range: DocumentNodeRange<out DocumentNode>, state: State) {
        @Suppress("NAME_SHADOWING")
        val state = if (state.text.endsWith(config.newline)) appendIndent(state) else state
        when (range.node.nodeType) {
            BulletListNode.Type,
            NumberedListNode.Type -> state.ancestorCommonLists.add(range.node)

            CommonListItemNode.Type,
            CheckedListItemNode.Type -> increaseIndent(appendListItemMarker(state, range.node))
        }
    }

    override fun leave(range: DocumentNodeRange<out DocumentNode>, state: State) {
        when (range.node.nodeType) {
            HeaderNode.Type,
            ParagraphNode.Type,
            QuoteNode.Type,
            CodeBlockNode.Type -> state.append(config.newline)

            BreakLineNode.Type -> state.append(config.newline)

            BulletListNode.Type,
            NumberedListNode.Type -> state.ancestorCommonLists.removeLast()

            CommonListItemNode.Type,
            CheckedListItemNode.Type -> decreaseIndent(state)
        }
    }

    override fun process(range: DocumentNodeRange<out DocumentNode>, state: State) {
        when (range.node.nodeType) {
            // Appends only the slice of the node's text that range.range selects.
            TextNode.Type -> state.append(range.range.substring((range.node as TextNode).text))
        }
    }

    private fun appendListItemMarker(state: State, node: DocumentNode): State = when (node) {
        is CommonListItemNode -> {
            val commonList = state.ancestorCommonLists.lastOrNull()
            val marker = if (commonList?.nodeType == NumberedListNode.Type) {
                "${state.ancestorCommonLists.last().children.takeWhile { it !== node }.size + 1}."
            } else {
                config.bullet
            }

            state.append("$marker ")
        }

        is CheckedListItemNode -> state.append("${if (node.checked) config.checkmark.checked else config.checkmark.unchecked} ")

        else -> throw IllegalStateException("Bad list item: $node")
    }

    private fun appendIndent(state: State): State = state.append(config.indent.repeat(state.indentSize))

    private fun increaseIndent(state: State): State = state.apply { indentSize++ }

    private fun decreaseIndent(state: State): State {
        // A leave with no matching enter would push the level below zero, so require throws
        // IllegalArgumentException instead.
        require(state.indentSize > 0)
        return state.apply { indentSize-- }
    }

    data class RendererConfig(
        val bullet: String,
        val checkmark: CheckmarkConfig,
        val newline: String,
        val indent: String
    ) {
        data class CheckmarkConfig(
            val checked: String,
            val unchecked: String,
        )
    }

    /**
     * Mutable per-render state: the output text, the stack of enclosing lists and the current
     * indent depth.
     */
    data class State(
        override val text: StringBuilder,
        val ancestorCommonLists: MutableList<DocumentNode>,
        var indentSize: Int
    ) : DocumentRenderer.State(text)

    companion object {
        /**
         * Same layout as the default config, but with Unicode bullet and ballot-box symbols as
         * markers.
         */
        val preview = GraziePlainTextDocumentRenderer(
            config = RendererConfig(
                bullet = "\u2022",
                checkmark = RendererConfig.CheckmarkConfig(
                    checked = "\u2611",
                    unchecked = "\u2610"
                ),
                newline = "\n",
                indent = "    "
            )
        )
    }
}
