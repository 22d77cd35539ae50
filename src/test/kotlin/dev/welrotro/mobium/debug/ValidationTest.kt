package dev.welrotro.mobium.debug

import com.mojang.blaze3d.platform.NativeImage
import dev.welrotro.mobium.debug.Validation.FrameDiff
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ValidationTest {
    /** 1000 pixels, so 0.1 % is one pixel; [pixels] maps pixel index to its ABGR value. */
    private fun image(vararg pixels: Pair<Int, Int>, width: Int = 100) =
        NativeImage(width, 10, true).apply { pixels.forEach { (i, abgr) -> setPixel(i % width, i / width, abgr) } }

    @Test
    fun `alpha is ignored, small deviations only change, the tolerance is 0,1 percent`() {
        val base = image()
        assertEquals(FrameDiff(1000, 0, 0, 0), Validation.compare(base, image(5 to 0x7F000000)))
        // One pixel 16 off in blue: changed but within the threshold; still identical.
        val small = Validation.compare(base, image(5 to 0x00100000))
        assertEquals(FrameDiff(1000, 0, 16, 1), small)
        assertTrue(small.passes && small.identical)
        // Two pixels 17 off: too many for either.
        val big = Validation.compare(base, image(1 to 0x11, 2 to 0x1100))
        assertEquals(FrameDiff(1000, 2, 17, 2), big)
        assertFalse(big.passes || big.identical)
        // Three pixels 10 off: within the threshold, but too many changed to be identical.
        val noise = Validation.compare(base, image(0 to 10, 1 to 10, 2 to 10))
        assertTrue(noise.passes && !noise.identical)
    }

    @Test
    fun `other dimensions or no pixels never pass`() {
        val mismatch = Validation.compare(image(), image(width = 99))
        assertEquals(FrameDiff(1000, 1000, 255), mismatch)
        assertFalse(mismatch.passes || mismatch.identical)
        assertFalse(Validation.compare(image(width = 0), image(width = 0)).passes)
    }
}
