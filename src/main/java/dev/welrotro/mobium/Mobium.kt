package dev.welrotro.mobium

import dev.welrotro.konfig.config.registerConfig
import dev.welrotro.mobium.config.CONFIG_VERSION
import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.config.migrate
import dev.welrotro.mobium.core.Capabilities
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.debug.selfcheck.SelfCheck
import java.nio.file.Path
import net.minecraft.client.Minecraft
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * # Mobium's start-up
 *
 * Two steps, both driven by [MobiumEntrypoint]:
 * - [bootstrap], while the loader runs the entrypoints: the config is loaded and the installed mods
 *   are read (the loader's mod list is complete by then, and a Sodium options change may resolve the
 *   module states before the client has started).
 * - [onClientStarted], once the client runs: the render device exists, so the graphics capabilities
 *   are probed; then the module states are resolved for the first time, and last a requested
 *   self-check starts against those states.
 */
object Mobium {
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger("Mobium")

    /** Names this build (Minecraft version and loader) in the benchmark files. */
    const val BUILD = "26.3-fabric"

    /** Registers and loads the config file at [path], then detects the known and overlapping mods. */
    fun bootstrap(path: Path) {
        config = registerConfig(path, CONFIG_VERSION, Config(), ::migrate)
        Compat.detect()
        LOGGER.info("Mobium {} ({}) loaded its config from {}", Compat.modVersion("mobium") ?: "?", BUILD, path)
        LOGGER.info("Mobium integrations: {}", Compat.describe())
    }

    /** Probes the graphics capabilities, resolves the module states and starts a requested self-check. */
    fun onClientStarted() {
        LOGGER.info("Mobium graphics: {}", Capabilities.detect().describe())
        ModuleStates.onClientStarted()
        SelfCheck.startIfRequested(Minecraft.getInstance())
    }
}
