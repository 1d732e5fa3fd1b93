package ai.grazie.docs.code

/**
 * The languages a code block's `lang` attribute can name.
 */
enum class ProgrammingLanguage {
    Kotlin, Java, Python, JavaScript, TypeScript, Go, Rust, C, Cpp, CSharp, Sql, Shell, Json, Xml, Html, Css, Yaml;

    companion object {
        /** The language of this name, in any case, or null when unknown. */
        fun of(name: String): ProgrammingLanguage? = values().find { it.name.equals(name, ignoreCase = true) }
    }
}
