package dev.welrotro.mobium.bench

import java.nio.file.Files
import java.nio.file.Path

/**
 * Reads the machine facts a benchmark report carries: power source, power profile and the GPU
 * clock. Everything comes from Linux's sysfs under [root]; where the machine has no such file the
 * answer is an empty string (or no clock file).
 */
class MachineState(private val root: Path) {

    /**
     * "ac" when a mains or USB supply is online, "battery" when a battery is present without one,
     * "" when the machine reports no power supplies (most desktops, and systems other than Linux).
     */
    fun power(): String {
        val supplies = children(root.resolve("sys/class/power_supply"))
        if (supplies.isEmpty()) return ""
        var battery = false
        for (supply in supplies) {
            when (read(supply.resolve("type"))) {
                "Mains", "USB" -> if (read(supply.resolve("online")) == "1") return "ac"
                "Battery" -> battery = true
            }
        }
        return if (battery) "battery" else ""
    }

    /** The ACPI platform profile, e.g. "balanced" or "low-power"; "" when there is none. */
    fun powerProfile(): String = read(root.resolve("sys/firmware/acpi/platform_profile"))

    /**
     * The first GPU clock file that reads, looking at each DRM card in name order: amdgpu's
     * `device/pp_dpm_sclk`, i915's `gt_act_freq_mhz`, xe's `device/tile0/gt0/freq0/act_freq`.
     * Null when there is none.
     */
    fun gpuClockFile(): Path? {
        val cards = children(root.resolve("sys/class/drm")).filter { CARD.matches(it.fileName.toString()) }
        for (card in cards) {
            for (candidate in CLOCK_FILES) {
                val file = card.resolve(candidate)
                if (Files.isReadable(file) && readClock(file) >= 0) return file
            }
        }
        return null
    }

    companion object {
        /** The machine this game runs on. */
        @JvmField
        val SYSTEM = MachineState(Path.of("/"))

        /** Platform profiles that throttle: the kernel's low-power, quiet and cool. */
        @JvmField
        val LOW_POWER_PROFILES: Set<String> = setOf("low-power", "quiet", "cool")

        private val CARD = Regex("card[0-9]+")
        private val CLOCK_FILES = listOf("device/pp_dpm_sclk", "gt_act_freq_mhz", "device/tile0/gt0/freq0/act_freq")
        private val MHZ = Regex("""(\d+)\s*[Mm][Hh]z""")

        /**
         * The clock in MHz from [file], or -1 when it cannot be read. A plain number is taken as
         * it is; a level table (amdgpu: `1: 2000Mhz *`) gives the level marked with `*`.
         */
        @JvmStatic
        fun readClock(file: Path): Long {
            val text = try {
                Files.readString(file)
            } catch (e: Exception) {
                return -1
            }
            val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
            val current = lines.firstOrNull { it.endsWith("*") }
            if (current != null) return MHZ.find(current)?.groupValues?.get(1)?.toLongOrNull() ?: -1
            return lines.singleOrNull()?.toLongOrNull()?.takeIf { it >= 0 } ?: -1
        }

        private fun read(file: Path): String = try {
            Files.readString(file).trim()
        } catch (e: Exception) {
            ""
        }

        private fun children(dir: Path): List<Path> = try {
            Files.list(dir).use { stream -> stream.toList().sortedBy { it.fileName.toString() } }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
