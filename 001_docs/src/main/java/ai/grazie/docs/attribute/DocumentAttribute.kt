/*
 * Stores document attributes as a map from typed keys to typed values, serialized as a sealed
 * hierarchy whose serial names mark each kind. Callers read values through the per-kind getters,
 * prune entries with retain, and obtain a comparator per key to order values of that key's kind.
 * Keys and values are paired by kind only by convention, since the map itself accepts any pairing.
 */
package ai.grazie.docs.attribute

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DocumentAttribute(private val data: MutableMap<Key, Value> = HashMap()) {
    operator fun get(key: Key): Value? = data[key]

    /**
     * The cast is unchecked against the key's kind, so a Key.Long mapped to a Value.Text throws
     * ClassCastException instead of returning null; an absent key yields null.
     */
    operator fun get(key: Key.Long): Value.Long? = data[key] as Value.Long?

    operator fun get(key: Key.Double): Value.Double? = data[key] as Value.Double?

    operator fun get(key: Key.Text): Value.Text? = data[key] as Value.Text?

    operator fun get(key: Key.Json): Value.Json? = data[key] as Value.Json?

    fun retain(keys: Set<Key>) {
        // Snapshotting the keys into a list lets entries be removed without modifying the set
        // being iterated; an empty set clears every entry.
        data.keys.toList().forEach { key ->
            if (key !in keys) {
                data.remove(key)
            }
        }
    }

    /**
     * Returns the map's own key set, so later retain calls are reflected in it.
     */
    val keys: Set<Key> get() = data.keys

    @Serializable
    sealed class Key {
        /**
         * Data class equality covers the subclass as well as fqdn, so Long("a") and Text("a") are
         * distinct map keys.
         */
        abstract val fqdn: String

        companion object {
            // Values of a key can only be compared with values of the same kind
            fun getComparator(key: Key): Comparator<Value> = when (key) {
                is Long -> Comparator { a, b ->
                    require(a is Value.Long && b is Value.Long) { "Unexpected type of value" }
                    // A value of another kind fails require with IllegalArgumentException instead
                    // of being ordered.
                    a.compareTo(b)
                }
                is Double -> Comparator { a, b ->
                    require(a is Value.Double && b is Value.Double) { "Unexpected type of value" }
                    a.compareTo(b)
                }
                is Text -> Comparator { a, b ->
                    require(a is Value.Text && b is Value.Text) { "Unexpected type of value" }
                    a.compareTo(b)
                }
                is Json -> Comparator { a, b ->
                    require(a is Value.Json && b is Value.Json) { "Unexpected type of value" }
                    a.compareTo(b)
                }
            }
        }

        @Serializable
        @SerialName("long")
        data class Long(override val fqdn: String) : Key()

        /**
         * Serialized under "float" even though the class and value are Double.
         */
        @Serializable
        @SerialName("float")
        data class Double(override val fqdn: String) : Key()

        @Serializable
        @SerialName("text")
        data class Text(override val fqdn: String) : Key()

        @Serializable
        @SerialName("json")
        data class Json(override val fqdn: String) : Key()
    }

    @Serializable
    sealed class Value {
        @Serializable
        @SerialName("long")
        data class Long(val value: kotlin.Long) : Value(), Comparable<Long> {
            override fun compareTo(other: Long): kotlin.Int = value.compareTo(other.value)
        }

        @Serializable
        @SerialName("float")
        data class Double(val value: kotlin.Double) : Value(), Comparable<Double> {
            /**
             * Uses Kotlin's total order on Double, so NaN sorts above all numbers and -0.0 below
             * 0.0.
             */
            override fun compareTo(other: Double): kotlin.Int = value.compareTo(other.value)
        }

        @Serializable
        @SerialName("text")
        data class Text(val value: String) : Value(), Comparable<Text> {
            override fun compareTo(other: Text): kotlin.Int = value.compareTo(other.value)
        }

        @Serializable
        @SerialName("json")
        data class Json(val value: String) : Value(), Comparable<Json> {
            /**
             * Compares the raw JSON text lexicographically, so {"a":1} and { "a": 1 } are unequal.
             */
            override fun compareTo(other: Json): kotlin.Int = value.compareTo(other.value)
        }
    }
}
