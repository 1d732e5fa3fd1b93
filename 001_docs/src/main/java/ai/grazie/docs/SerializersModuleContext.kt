/*
 * Links a DocumentType context to a SerializersModule through a global weak-keyed map. Each
 * context also keeps its own weak-keyed map of extra data for individual JsonElement instances.
 */
package ai.grazie.docs

import ai.grazie.utils.WeakHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule

public class SerializersModuleContext(public val documentType: DocumentType) {
  public companion object {
    private val storage = WeakHashMap<SerializersModule, SerializersModuleContext>()

    public fun contains(module: SerializersModule): Boolean = storage.contains(module)
    public operator fun get(module: SerializersModule): SerializersModuleContext? = storage[module]
    /**
     * Replaces any context already stored for this module.
     */
    public operator fun set(module: SerializersModule, context: SerializersModuleContext) {
      storage[module] = context
    }
  }

  private val additionalJsonElementsInfo = WeakHashMap<JsonElement, Any>()

  public fun <T> setJsonElementInfo(element: JsonElement, info: T) {
    additionalJsonElementsInfo[element] = info as Any
  }

  @Suppress("UNCHECKED_CAST")
  public fun <T> getJsonElementInfo(element: JsonElement): T? = additionalJsonElementsInfo[element] as? T

  public fun deleteJsonElementInfo(element: JsonElement) {
    additionalJsonElementsInfo.delete(element)
  }
}
