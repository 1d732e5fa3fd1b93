/*
 * Base for formatting marks such as bold and italic, giving every subclass an attribute storage
 * that serializes through AttributesSerializer.
 */
package ai.grazie.docs.model.marks

import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.attribute.EmptyAttributeStorage
import ai.grazie.docs.node.mark.DocumentMark

import kotlinx.serialization.Serializable

/** Mark that is applied to text inside some element. */
@Serializable
public abstract class FormattingMark : DocumentMark() {
    /**
     * Subclasses that don't override this start with EmptyAttributeStorage rather than their own
     * storage.
     */
    @Serializable(with = AttributesSerializer::class)
    protected override val attributes: DocumentNodeAttributeStorage = EmptyAttributeStorage
}
