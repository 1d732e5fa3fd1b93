// Stand-in for the maker's multiplatform WeakHashMap (ai.grazie.utils): keys are held weakly and
// matched by identity, so two equal JSON elements of one document keep apart.
package ai.grazie.utils

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class WeakHashMap<K : Any, V : Any> {
    private val collected = ReferenceQueue<K>()
    private val map = HashMap<Key<K>, V>()

    private class Key<K : Any>(key: K, queue: ReferenceQueue<K>?) : WeakReference<K>(key, queue) {
        private val hash = System.identityHashCode(key)

        override fun hashCode(): Int = hash

        override fun equals(other: Any?): Boolean = other === this || other is Key<*> && get() != null && get() === other.get()
    }

    /** Drops the entries whose keys were collected. */
    private fun purge() {
        while (true) map.remove(collected.poll() ?: return)
    }

    fun contains(key: K): Boolean = map.containsKey(Key(key, null))

    operator fun get(key: K): V? = map[Key(key, null)]

    operator fun set(key: K, value: V) {
        purge()
        map[Key(key, collected)] = value
    }

    fun delete(key: K) {
        map.remove(Key(key, null))
    }
}
