/*
 * Lets renderer states expose the builder that rendered output accumulates into.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.utils.mpp.StringBuilder

interface GenericSBState {
    val text: StringBuilder
}
