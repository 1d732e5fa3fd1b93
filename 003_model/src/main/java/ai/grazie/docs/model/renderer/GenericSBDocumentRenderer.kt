/*
 * Abstract base for renderers whose state also holds a text builder; subclasses supply
 * initialState(), which rendering passes start from.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.renderer.DocumentRenderer

abstract class GenericSBDocumentRenderer<N: DocumentNode, S>(
    oneSideIntersectionsEnabled: Boolean = true
) : DocumentRenderer<N, S>(oneSideIntersectionsEnabled) where S : GenericSBState, S : DocumentRenderer.State {
    abstract fun initialState(): S
}
