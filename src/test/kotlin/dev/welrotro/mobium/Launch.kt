package dev.welrotro.mobium

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * Starts the launcher (stubs/) as a player would: a separate JVM with the mod's and the stand-ins' classes,
 * the given actions on standard input, one per line. Returns everything it printed.
 */
object Launch {
    /** The project root, holding mod/, stubs/ and benchmark/. */
    val root: Path = Path.of(System.getProperty("mobium.root", "..")).toAbsolutePath().normalize()

    fun gameDir(): Path = Files.createTempDirectory("mobium-game")

    fun run(
        gameDir: Path,
        vararg actions: String,
        mods: String = "",
        development: Boolean = false,
        lang: String? = null,
        timeoutSeconds: Long = 240,
    ): String {
        val classpath = listOf(
            root.resolve("mod/target/classes").toString(),
            root.resolve("stubs/target/classes").toString(),
            Files.readString(root.resolve("mod/target/classpath.txt")).trim(),
        ).joinToString(File.pathSeparator)
        val command = mutableListOf(
            ProcessHandle.current().info().command().orElse("java"),
            "-Dfabric.development=$development",
            "-cp", classpath, "launcher.Main", "--game-dir", gameDir.toString(),
        )
        if (mods.isNotEmpty()) command += listOf("--mods", mods)
        if (lang != null) command += listOf("--lang", lang)
        val output = Files.createTempFile("mobium-out", ".txt").toFile()
        val process = ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start()
        process.outputStream.bufferedWriter().use { writer -> actions.forEach { writer.write(it + "\n") } }
        check(process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) { "launcher did not end:\n" + output.readText() }
        return output.readText()
    }
}
