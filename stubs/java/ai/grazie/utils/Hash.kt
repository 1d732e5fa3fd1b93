// Stand-in for the maker's content hashes (ai.grazie.utils): SHA-256 of the text, in hex.
package ai.grazie.utils

import java.security.MessageDigest

data class Hash(val value: String)

fun hash(text: String): Hash = Hash(
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
)

/** Depends on the order of the hashes. */
fun hash(hashes: List<Hash>): Hash = hash(hashes.joinToString(",") { it.value })

/** Ignores the order of the hashes. */
fun hashForSet(hashes: List<Hash>): Hash = hash(hashes.sortedBy { it.value })
