package dev.welrotro.mobium.bench

import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import dev.welrotro.mobium.core.IrisCompat
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

/**
 * Machine-state capture for benchmark reports: flat snapshot data plus the display/resolution
 * facts and setup checks.
 */
object BenchEnvironment {

    /** Window size that benchmark runs are expected to use; other sizes produce a warning. */
    const val PROTOCOL_WIDTH = 1920
    const val PROTOCOL_HEIGHT = 1080

    /**
     * Expected setup token from -Dmobium.bench.expect (e.g. sodium+cache), matched against what's
     * actually installed. null when the property is unset or blank.
     */
    val expectedSetup: String? = System.getProperty("mobium.bench.expect")?.takeIf { it.isNotBlank() }

    class Snapshot(
        /** Monitor name plus the active video mode, or "" when no monitor was found. */
        @JvmField val display: String,
        /** Window size as WIDTHxHEIGHT. */
        @JvmField val resolution: String,
        /** Power source as reported by [MachineState], e.g. "battery". */
        @JvmField val power: String,
        /** Active power profile as reported by [MachineState]. */
        @JvmField val powerProfile: String,
    )

    fun snapshot(): Snapshot {
        val window = Minecraft.getInstance().window
        val monitor = window.findBestMonitor()
        /**
         * Falls back to the monitor's current mode when the window has no active video mode; with
         * no monitor at all, display stays empty.
         */
        val display = if (monitor == null) "" else "${monitor.name} ${window.activeVideoMode ?: monitor.currentMode}"
        val machine = MachineState.SYSTEM
        return Snapshot(
            display = display,
            resolution = "${window.width}x${window.height}",
            power = machine.power(),
            powerProfile = machine.powerProfile(),
        )
    }

    /** Full setup token: the renderer setup followed by Mobium's cache flags. */
    fun detectSetup(): String =
        (listOf(setupWithoutMobium()) +
            (if (StaticCache.active) listOf("cache") else emptyList()) +
            (if (StaticCache.active && StaticCache.skipDraws) listOf("nodraw") else emptyList()))
            .joinToString("+")

    /**
     * The renderer side of the setup. Order matters: the token is compared against
     * -Dmobium.bench.expect.
     */
    fun setupWithoutMobium(): String = buildList {
        // Always the first token, so the setup string is never empty.
        add(if (Compat.isLoaded(CompatMod.SODIUM)) "sodium" else "vanilla")
        // Iris counts only while a shader pack is in use, not merely when it is installed.
        if (Compat.isLoaded(CompatMod.IRIS) && IrisCompat.isShaderPackInUse()) add("iris")
        if (Compat.isLoaded(CompatMod.EMF)) add("emf")
        // Case-insensitive substring match on any selected pack id, so every pack with "fresh"
        // anywhere in its id adds "fa".
        if (Minecraft.getInstance().resourcePackRepository.selectedIds.any { "fresh" in it.lowercase() }) add("fa")
    }.joinToString("+")

    /** Warning when the installed setup differs from the expected one; null when none is expected or it matches. */
    fun setupMismatch(): Component? {
        val expected = expectedSetup ?: return null
        val actual = setupWithoutMobium()
        // Plain string equality: the same tokens in another order or case, like "iris+sodium",
        // count as a mismatch.
        if (actual == expected) return null
        return Component.translatable("mobium.bench.wrong_setup", expected, actual)
    }

    /** Setup, power and resolution warnings for this run. */
    fun warnings(snapshot: Snapshot): List<Component> = buildList {
        // Warnings come in a fixed order: setup, battery, low power, resolution.
        setupMismatch()?.let(::add)
        if (snapshot.power == "battery") add(Component.translatable("mobium.bench.on_battery"))
        if (snapshot.powerProfile in MachineState.LOW_POWER_PROFILES)
            add(Component.translatable("mobium.bench.low_power", snapshot.powerProfile))
        val window = Minecraft.getInstance().window
        // Checks the live window rather than the snapshot; either dimension off triggers it, e.g.
        // 1920x1200.
        if (window.width != PROTOCOL_WIDTH || window.height != PROTOCOL_HEIGHT)
            add(
                Component.translatable(
                    "mobium.bench.resolution",
                    snapshot.resolution,
                    "${PROTOCOL_WIDTH}x$PROTOCOL_HEIGHT",
                    snapshot.display,
                ),
            )
    }
}
