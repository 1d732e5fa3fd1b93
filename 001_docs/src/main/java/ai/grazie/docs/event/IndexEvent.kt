package ai.grazie.docs.event

import ai.grazie.utils.mpp.UUID
import kotlinx.serialization.Serializable

@Serializable
public sealed class IndexEvent : DocumentStorageEvent() {
    /**
     * Each of the three subclasses sets this from its only constructor parameter, so handlers can
     * read uid without checking which subtype arrived.
     */
    public abstract val uid: UUID

    @Serializable
    public data class Created(override val uid: UUID) : IndexEvent()

    @Serializable
    public data class Updated(override val uid: UUID) : IndexEvent()

    @Serializable
    public data class Deleted(override val uid: UUID) : IndexEvent()
}
