/*
 * Base class that obliges every subclass to supply an integer id.
 */
package ai.grazie.docs.model.utils

public abstract class IntEnum {
    public abstract val id: Int
}
