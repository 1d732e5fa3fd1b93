package ai.grazie.docs.model.renderer

import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.renderer.DocumentRenderer

abstract class GenericSBDocumentRenderer<N: DocumentNode, S: GenericSBState>(
    oneSideIntersectionsEnabled: Boolean = true
) : DocumentRenderer<N, S>(oneSideIntersectionsEnabled) {
    /**
     * Called once per text() call. The same state then carries through both passes.
     */
    abstract fun initialState(): S
}
