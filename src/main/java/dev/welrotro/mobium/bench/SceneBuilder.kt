package dev.welrotro.mobium.bench

import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.debug.Sections
import java.util.concurrent.atomic.AtomicBoolean
import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState

/**
 * Builds benchmark scenes from the `mobium-bench` datapack (namespace [NAMESPACE]) on the
 * integrated server.
 *
 * [build] queues, on the server thread: the marker block at [MARKER] is set to air, then
 * `function mobium_bench:<scene>` runs. Every scene function ends by putting bedrock back at the
 * marker, so a marker that changed means the function ran. [poll] asks the server again until it
 * has, and then waits until the client's level shows the server's marker too, which sets [ready].
 * A marker still air [MISSING_AFTER_NANOS] after the function was sent means the world lacks the
 * pack: the marker is restored and [missingPack] is set.
 *
 * The flags are atomic because the server thread sets them and the client thread reads them.
 */
class SceneBuilder {
    /** Set once the scene is built on the server and the client sees it. */
    val ready = AtomicBoolean()

    /** Set when the function did not run: the datapack is missing from this world. */
    val missingPack = AtomicBoolean()

    /** Counts builds, so a server task queued for an older build changes nothing. */
    @Volatile private var generation = 0
    /** System.nanoTime() when the function was sent; 0 until then. */
    @Volatile private var functionSentAt = 0L
    /** The marker's state after it was cleared, before the function ran. */
    @Volatile private var cleared: BlockState? = null
    /** The marker's state the function left; null until the server has it. */
    @Volatile private var placed: BlockState? = null

    /**
     * Starts building [scene]; false without an integrated server (nothing is queued then).
     */
    fun build(minecraft: Minecraft, scene: String): Boolean {
        val server = minecraft.singleplayerServer ?: return false
        val command = commands(minecraft) ?: return false
        val marker = { server.overworld().getBlockState(MARKER) }
        val build = ++generation
        ready.set(false)
        missingPack.set(false)
        functionSentAt = 0L
        cleared = null
        placed = null
        server.execute {
            if (build != generation) return@execute
            command("setblock $MARKER_COMMAND minecraft:air")
            cleared = marker()
            functionSentAt = System.nanoTime()
            command("function $NAMESPACE:$scene")
            check(command, marker, build)
        }
        return true
    }

    /** Advances a build started by [build]; callers poll it a few times a second. */
    fun poll(minecraft: Minecraft) {
        if (ready.get() || missingPack.get()) return
        val placed = placed
        if (placed == null) {
            val server = minecraft.singleplayerServer ?: return
            val command = commands(minecraft) ?: return
            val build = generation
            server.execute { check(command, { server.overworld().getBlockState(MARKER) }, build) }
            return
        }
        // The server has built the scene; the client level catches up with its block changes.
        if (minecraft.level?.getBlockState(MARKER) == placed) ready.set(true)
    }

    /** Runs on the server thread: notes the marker the function left, or gives up on the pack. */
    private fun check(command: (String) -> Unit, marker: () -> BlockState, build: Int) {
        if (build != generation || placed != null || missingPack.get()) return
        val sentAt = functionSentAt
        if (sentAt == 0L) return
        val state = marker()
        when {
            state != cleared -> placed = state
            System.nanoTime() - sentAt >= MISSING_AFTER_NANOS -> {
                command("setblock $MARKER_COMMAND minecraft:bedrock")
                missingPack.set(true)
            }
        }
    }

    companion object {
        /** The datapack's namespace; each scene is `function mobium_bench:<scene>`. */
        const val NAMESPACE = "mobium_bench"

        /** Below the scenes' floor, where the flat world has bedrock: X0, -64, Z0. */
        private val MARKER = BlockPos(-3840, -64, -2816)
        private const val MARKER_COMMAND = "-3840 -64 -2816"

        /** How long a function may take to leave its marker before the pack counts as missing. */
        private const val MISSING_AFTER_NANOS = 2_000_000_000L

        private var lastEntities = -1
        private var lastBlockEntities = -1
        private var lastLightBumps = -1L

        /**
         * Whether the scene has come to rest since the previous call: a world and player are
         * there, no resource reload is showing, the entities and block entities the last frame
         * rendered are as many as at the previous call, no light update reached the static cache
         * since then, and (while the cache is on) its last frame uploaded nothing.
         *
         * It compares against the previous call, so the first call after a change is false;
         * callers ask once per tick and wait for it to hold.
         */
        @JvmStatic
        fun isQuiet(minecraft: Minecraft): Boolean {
            val entities = Sections.lastEntities
            val blockEntities = Sections.lastBlockEntities
            val lightBumps = StaticCache.totals[2]
            val same = entities == lastEntities && blockEntities == lastBlockEntities && lightBumps == lastLightBumps
            lastEntities = entities
            lastBlockEntities = blockEntities
            lastLightBumps = lightBumps
            if (minecraft.level == null || minecraft.player == null || minecraft.gui.overlay() != null) return false
            return same && (!StaticCache.active || StaticCache.lastUploadBytes == 0L)
        }

        /**
         * Runs a command as the integrated server, quietly, the way the self-check sends its
         * commands; to be called on the server thread. Null without an integrated server.
         */
        private fun commands(minecraft: Minecraft): ((String) -> Unit)? {
            val server = minecraft.singleplayerServer ?: return null
            return { command -> server.commands.performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command) }
        }
    }
}
