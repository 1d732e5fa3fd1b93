/*
 * Pairs a document range with the kind of indexable part it covers, and provides a serializer that
 * stores the pair as a three-int array and rebuilds it by position.
 */
package ai.grazie.docs.index.utils

import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class DocumentRangeWithPart(
    val range: DocumentRange,
    val part: IndexablePartType
) {
    companion object {
        // Compact form: [start, endExclusive, part ordinal] as an int array
        object MinifiedSerializer : KSerializer<DocumentRangeWithPart> {
            /**
             * The int-array descriptor lets formats treat the value as a plain array.
             */
            override val descriptor: SerialDescriptor = IntArraySerializer().descriptor

            override fun deserialize(decoder: Decoder): DocumentRangeWithPart {
                val deserialized = decoder.decodeSerializableValue(IntArraySerializer())

                // For example, [3, 10, 1] becomes positions 3 to 10 with the second
                // IndexablePartType constant, so reordering those constants changes what stored
                // data means; arrays shorter than three throw.
                return DocumentRangeWithPart(
                    DocumentRange(DocumentPosition(deserialized[0]), DocumentPosition(deserialized[1])),
                    IndexablePartType.values()[deserialized[2]]
                )
            }

            /**
             * Writes the raw indices of both positions, so ranges round-trip exactly.
             */
            override fun serialize(encoder: Encoder, value: DocumentRangeWithPart) = encoder.encodeSerializableValue(
                IntArraySerializer(), intArrayOf(value.range.start.i, value.range.endExclusive.i, value.part.ordinal)
            )
        }
    }
}
