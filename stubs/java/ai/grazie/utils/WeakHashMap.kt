// Stand-in for the maker's multiplatform WeakHashMap (ai.grazie.utils): a java.util.WeakHashMap
// with the members SerializersModuleContext calls.
package ai.grazie.utils

class WeakHashMap<K : Any, V : Any> {
    private val map = java.util.WeakHashMap<K, V>()

    fun contains(key: K): Boolean = map.containsKey(key)

    operator fun get(key: K): V? = map[key]

    operator fun set(key: K, value: V) {
        map[key] = value
    }

    fun delete(key: K) {
        map.remove(key)
    }
}
