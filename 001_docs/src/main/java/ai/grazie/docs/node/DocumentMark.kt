package ai.grazie.docs.node

// TODO Maybe it'd be better to make it class
interface DocumentMark{
    /**
     * Returns this mark's DocumentMarkType, which was registered when that type was constructed.
     */
    fun getType(): DocumentMarkType
}
