/*
 * Drives the client through Launch to check the two debug commands: fail forces a module to
 * vanilla, and validate captures, compares and saves two frames. The development flag decides
 * whether the commands are accepted.
 */
package dev.welrotro.mobium.debug

import dev.welrotro.mobium.Launch
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** `/mobium debug fail` and `/mobium debug validate` through the launcher. */
class DebugToolsTest {
    @Test
    fun `debug fail turns the module to vanilla with one toast, only in development`() {
        val fail = "/mobium debug fail static_cache"
        // The failure is forced twice, yet the state change and its toast come once, while each
        // request gets its own chat line.
        val out = Launch.run(Launch.gameDir(), fail, "frames 3", fail, "frames 3", "/mobium debug fail nope", development = true)
        assertTrue("static_cache: active -> vanilla (failed: Forced by /mobium debug fail)" in out, out)
        assertEquals(1, out.lines().count { it.startsWith("[toast]") }, out)
        assertEquals(2, out.lines().count { it == "[chat] Forced a failure of Static cache." }, out)
        assertTrue("[chat] Unknown module." in out, out)
        // No request file: the self-check stays inert.
        assertFalse("self-check" in out, out)
        val plain = Launch.run(Launch.gameDir(), fail)
        // Outside a development run the command is refused and the module stays on.
        assertFalse("Forced a failure" in plain || "-> vanilla" in plain, plain)
    }

    @Test
    fun `debug validate compares, saves and refuses a second request`() {
        val dir = Launch.gameDir()
        // The second request arrives while the first is still under way; thirty frames leave time
        // for the capture.
        val out = Launch.run(dir, "/mobium debug validate", "/mobium debug validate", "frames 30", development = true)
        assertTrue("[chat] Validation requested: two frames are captured and compared." in out, out)
        assertTrue("[chat] Validation is not available right now." in out, out)
        // 2073600 is 1920 × 1080, one full frame.
        assertTrue("Mobium validation: 0 of 2073600 pixels differ" in out, out)
        assertTrue("[chat] Validation: identical (0 of 2073600" in out, out)
        val files = File(dir.toFile(), "mobium-validate").list()!!.sorted()
        // Only the part after the last dash is compared, which is the name ending each image.
        assertEquals(listOf("mobium.png", "vanilla.png"), files.map { it.substringAfterLast('-') }, "$files")
    }
}
