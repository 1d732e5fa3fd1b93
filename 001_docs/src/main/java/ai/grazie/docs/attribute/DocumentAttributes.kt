/*
 * Groups typed attribute keys into nested objects by area, each key built from a dotted string
 * name. Hashes and timestamps use Long keys, and names, the user entry and the preview use Text
 * keys. The companion set marks a subset of these keys as internal.
 */
package ai.grazie.docs.attribute

import ai.grazie.docs.attribute.DocumentAttribute as Attributes

public class DocumentAttributes {
    public companion object {
        /**
         * Holds only the two Index keys; Document.Hash is a separate key and is not in this set.
         */
        public val internal: Set<Attributes.Key.Long> = setOf(
            Index.LastIndexed, Index.Hash
        )
    }

    public object Document {
        public val Hash: Attributes.Key.Long =
            Attributes.Key.Long("document.hash")
        public val Name: Attributes.Key.Text =
            Attributes.Key.Text("document.name")
    }

    public object Timestamp {
        public val Edited: Attributes.Key.Long =
            Attributes.Key.Long("timestamp.edited")
        public val Accessed: Attributes.Key.Long =
            Attributes.Key.Long("timestamp.accessed")
        public val Created: Attributes.Key.Long =
            Attributes.Key.Long("timestamp.created")
    }

    public object Index {
        public val LastIndexed: Attributes.Key.Long =
            Attributes.Key.Long("index.last-indexed")
        /**
         * Its name "index.hash" differs from "document.hash", so it is a different key from
         * Document.Hash.
         */
        public val Hash: Attributes.Key.Long =
            Attributes.Key.Long("index.hash")
    }

    public object User {
        public val LastEdited: Attributes.Key.Text =
            Attributes.Key.Text("user.last-edited")
    }

    public object Preview {
        public val Plain: Attributes.Key.Text =
            Attributes.Key.Text("preview.plain")
    }
}
