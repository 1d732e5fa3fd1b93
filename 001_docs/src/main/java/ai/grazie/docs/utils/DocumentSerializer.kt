/*
 * Builds the two shared JSON codecs for documents from one serializers module: a compact one and a
 * pretty one indented by two spaces. init must run before either accessor is read.
 */
package ai.grazie.docs.utils

import ai.grazie.utils.json.JSON
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

public object DocumentSerializer {
    public fun init(module: SerializersModule) {
        val json = Json {
            // Decoding skips unknown keys, and maps with non-primitive keys are encoded as arrays.
            ignoreUnknownKeys = true
            allowStructuredMapKeys = true
            serializersModule = module
        }
        documentJson = object : JSON(json) { }
        val prettyJson = Json {
            ignoreUnknownKeys = true
            allowStructuredMapKeys = true
            prettyPrint = true
            prettyPrintIndent = "  "
            serializersModule = module
        }
        documentPrettyJson = object : JSON(prettyJson) { }
    }
}
