/*
 * Chainable helpers that append to a render state's text buffer and return that same state. They
 * keep the state's concrete subtype, so calls can be chained without casts.
 */
package ai.grazie.docs.renderer

public fun <S : DocumentRenderer.State> S.append(value: Any?): S = apply { text.append(value) }

public fun <S : DocumentRenderer.State> S.append(value: Char): S = apply { text.append(value) }

public fun <S : DocumentRenderer.State> S.append(value: String?): S = apply { text.append(value) }

public fun <S : DocumentRenderer.State> S.appendLine(): S = apply { text.appendLine() }

public fun <S : DocumentRenderer.State> S.appendLine(value: Char): S = apply { text.appendLine(value) }

public fun <S : DocumentRenderer.State> S.appendLine(value: String?): S = apply { text.appendLine(value) }
