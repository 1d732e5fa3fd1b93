// Stand-in for the maker's text holder (ai.grazie.text): a string with its content hash.
package ai.grazie.text

import ai.grazie.utils.Hash
import ai.grazie.utils.hash

data class Text(val value: String) {
    val hash: Hash by lazy { hash(value) }
}

fun String.substring(range: TextRange): String = range.substring(this)
