// Stand-in for the maker's zip helper (ai.grazie.utils).
package ai.grazie.utils

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.zip.ZipInputStream

object Zip {
    /** Unpacks every entry of [zip] below [dir]. */
    fun unzip(zip: Path, dir: Path) {
        ZipInputStream(Files.newInputStream(zip)).use { input ->
            generateSequence { input.nextEntry }.forEach { entry ->
                val target = dir.resolve(entry.name)
                if (entry.isDirectory) {
                    Files.createDirectories(target)
                } else {
                    Files.createDirectories(target.parent)
                    Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING)
                }
            }
        }
    }
}
