package ai.grazie.docs.index.indexer

import ai.grazie.docs.index.IndexableDocument

/**
 * SingleIndex is capable of converting incremental update to an index into a local diff object
 *
 * @param Index type of the local diff object
 */
public interface SingleIndex<out Index : Any> {
    /**
     * Suspends, so callable only from coroutines; callers must handle a null result.
     */
    suspend fun update(update: IndexableDocument): Index?
}
