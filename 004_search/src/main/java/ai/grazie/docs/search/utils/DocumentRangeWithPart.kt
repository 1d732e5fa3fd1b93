/*
 * Pairs a document range with the part it lies in, and offers MinifiedSerializer, which writes it
 * as a flat array of three integers instead of a structured object.
 */
package ai.grazie.docs.search.utils

import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.search.model.PartType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class DocumentRangeWithPart(val range: DocumentRange, val part: PartType) {
    companion object {
        // Compact form: [start, endExclusive, part ordinal]
        object MinifiedSerializer : KSerializer<DocumentRangeWithPart> {
            /**
             * Uses the int array descriptor, so formats see a plain array.
             */
            override val descriptor: SerialDescriptor = IntArraySerializer().descriptor

            override fun deserialize(decoder: Decoder): DocumentRangeWithPart {
                // Expects at least three elements; a shorter array throws an index error.
                val array = decoder.decodeSerializableValue(IntArraySerializer())

                return DocumentRangeWithPart(
                    DocumentRange(DocumentPosition(array[0]), DocumentPosition(array[1])),
                    PartType.values()[array[2]],
                )
            }

            override fun serialize(encoder: Encoder, value: DocumentRangeWithPart) {
                // Example: a range from 5 to 12 in Content becomes [5, 12, 1].
                val array = intArrayOf(
                    value.range.start.i,
                    value.range.endExclusive.i,
                    value.part.ordinal,
                )

                encoder.encodeSerializableValue(IntArraySerializer(), array)
            }
        }
    }
}
