// Stand-in for the maker's helper for programs shipped as classpath resources (ai.grazie.utils).
package ai.grazie.utils

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

abstract class ToolFromResources(val name: String) {
    /** Copies the classpath [resource] to [target], replacing what is there. */
    protected fun copyResource(resource: String, target: Path) {
        val stream = javaClass.getResourceAsStream(resource) ?: error("Resource $resource of $name not found")
        stream.use { Files.copy(it, target, StandardCopyOption.REPLACE_EXISTING) }
    }

    /** The tool's error output goes to this process's error output. */
    protected fun ProcessBuilder.logErrors(): ProcessBuilder = redirectError(ProcessBuilder.Redirect.INHERIT)
}
