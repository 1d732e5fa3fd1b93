/*
 * Produces a document's rendered text for a range using such a renderer, plus chainable helpers
 * that write to a state's text builder.
 */
@file:JvmName("GenericSBDocumentRendererKt")

package ai.grazie.docs.model.renderer

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRenderer
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.renderer.DocumentRenderer

/**
 * Both passes share one state object, so state changes made by nodes before the range carry into
 * it. For example, a range 10..20 first renders 0..10 from initialState(), then renders 10..20.
 * Only the second pass's text is returned.
 */
fun <S> GrazieDocument.text(renderer: GenericSBDocumentRenderer<in DocumentNode, S>, range: DocumentRange = this.range): String where S : GenericSBState, S : DocumentRenderer.State {
    // Render the part before the range first so its state effects apply, then drop its text.
    val skippedPrefixRange = DocumentRange(DocumentPosition(0), range.start)
    val effectsCollectingVisitor = NodeVisitorWithRenderer(skippedPrefixRange, renderer, renderer.initialState())
    effectsCollectingVisitor.visit(this)
    // Only the text is cleared; any other accumulated state is kept.
    effectsCollectingVisitor.state().text.clear()

    val visitor = NodeVisitorWithRenderer(range, renderer, effectsCollectingVisitor.state())
    visitor.visit(this)
    return visitor.state().text.toString()
}

/**
 * Each helper returns the receiver as its concrete type S, so calls can be chained.
 */
fun <S : GenericSBState> S.appendLine(): S { text.appendLine(); return this }
fun <S : GenericSBState> S.appendLine(value: String?): S { text.appendLine(value); return this }
fun <S : GenericSBState> S.appendLine(value: Char): S { text.appendLine(value); return this }
fun <S : GenericSBState> S.append(value: Any?): S { text.append(value); return this }
fun <S : GenericSBState> S.append(value: String?): S { text.append(value); return this }
fun <S : GenericSBState> S.append(value: Char): S { text.append(value); return this }
