/*
 * Adds nothing to DocumentRenderer and only forwards the one-side intersection flag to it.
 */
package ai.grazie.docs.renderer

import ai.grazie.docs.node.DocumentNode

public abstract class EffectsDocumentRenderer<in N : DocumentNode, S : DocumentRenderer.State>(
    oneSideIntersectionsEnabled: Boolean = true
) : DocumentRenderer<N, S>(oneSideIntersectionsEnabled)
