/*
 * Returns the greater or lesser of two DocumentPositions. On a tie, both functions return the
 * second argument.
 */
@file:JvmName("DocumentPositionKt")

package ai.grazie.docs.position

fun maxOf(first: DocumentPosition, other: DocumentPosition): DocumentPosition =
    if (first > other) first else other

fun minOf(first: DocumentPosition, other: DocumentPosition): DocumentPosition =
    if (first < other) first else other
