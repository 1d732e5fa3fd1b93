/*
 * Stores the codecs set by DocumentSerializer.init and exposes them on JSON's companion. Reading
 * either one before init throws.
 */
@file:JvmName("DocumentSerializerKt")

package ai.grazie.docs.utils

import ai.grazie.utils.json.JSON

internal lateinit var documentJson: JSON

internal lateinit var documentPrettyJson: JSON

public val JSON.Companion.Document: JSON
    get() = documentJson

public val JSON.Companion.DocumentPretty: JSON
    get() = documentPrettyJson
