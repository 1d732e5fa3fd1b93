@file:JvmName("SerializersModuleContextKt")

package ai.grazie.docs

import kotlinx.serialization.modules.SerializersModule

/**
 * Register a [DocumentType] in this serializers module.
 *
 * @return same [SerializersModule] for chained calls.
 */
public fun SerializersModule.registerDocumentType(documentType: DocumentType): SerializersModule {
  // Replaces any context already stored for this module.
  SerializersModuleContext[this] = SerializersModuleContext(documentType)
  return this
}
