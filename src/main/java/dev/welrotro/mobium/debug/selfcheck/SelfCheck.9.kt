package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.bench.SceneBuilder
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.debug.Validation
import java.nio.file.Path
import kotlin.sequences.SequenceScope
import net.minecraft.client.Minecraft
import net.minecraft.server.level.ServerLevel

/**
 * The live check: runs inside a real singleplayer world and finishes with its own proof —
 * pictures of the world with Mobium against the same frames with Mobium off.
 *
 * Steps are [Wait]s yielded from a sequence.
 */
@Suppress("LongMethod")
object SelfCheck {

    private lateinit var directory: Path

    /** A step the check waits on: [condition], for at most [timeoutTicks]. */
    private class Wait(
        val description: String,
        val timeoutTicks: Int,
        val required: Boolean,
        val condition: () -> Boolean,
    ) {
        var waited: Int = 0
    }

    /** Applies [change] to the overworld, waits for the world to settle, then compares a Mobium/vanilla pair. */
    private suspend fun effect(scope: SequenceScope<Wait>, minecraft: Minecraft, name: String, seconds: Int, change: (ServerLevel) -> Unit) {
        val server = minecraft.singleplayerServer ?: return
        // [change] runs on the server thread. Without a singleplayer server the whole effect is
        // skipped and no step is yielded.
        server.execute { change(server.overworld()) }
        // At 20 ticks per second, 3 seconds waits 60 ticks.
        scope.yield(ticks(seconds * 20))
        scope.yield(until("world settled ($name)", 20 * 3) { SceneBuilder.isQuiet(minecraft) })
        // For example, "gallery: lava flow" is saved as "gallery-lava-flow".
        comparePair(scope, minecraft, name, "gallery-${name.removePrefix("gallery: ").replace(' ', '-')}")
    }

    /**
     * Freezes the server tick, grabs one Mobium/vanilla pair (retrying, up to five attempts, while
     * a client tick lands between the two captures), saves both, and compares them.
     */
    private suspend fun comparePair(scope: SequenceScope<Wait>, minecraft: Minecraft, name: String, file: String) {
        serverCommand(minecraft, "tick freeze")
        // The wait gives the queued freeze command time to run before the cache is checked.
        scope.yield(ticks(10))
        check("cache draws ($name)", StaticCache.active && StaticCache.lastDrawn > 0, detail = StaticCache.debugLine())
        var attempt = 1
        while (true) {
            val captures = Validation.capturePair()
            scope.yield(until("pictures ($name)", 10) { captures.done })
            val mobium = captures.first
            val vanilla = captures.second
            if (mobium != null && vanilla != null) {
                // The pair is retried only while attempts remain. On the fifth attempt a pair with
                // a client tick between the frames is accepted, and the result is labelled with
                // that note.
                if (!captures.sameTick && attempt < 5) {
                    // Both captures are closed before retrying, so a discarded attempt does not
                    // hold its images.
                    mobium.close(); vanilla.close()
                    attempt++
                    scope.yield(ticks(20))
                    continue
                }
                mobium.writeToFile(directory.resolve("screenshots").resolve("$file-mobium.png"))
                vanilla.writeToFile(directory.resolve("screenshots").resolve("$file-vanilla.png"))
                val note = if (captures.sameTick) "" else " (a client tick between the frames)"
                compare("$name: Mobium and vanilla pictures match$note", mobium, vanilla)
                mobium.close(); vanilla.close()
            } else {
                check("$name: pictures taken", false)
            }
            // Unfreeze runs on both paths, whether or not pictures were taken, so the server never
            // stays frozen after a pair.
            serverCommand(minecraft, "tick unfreeze")
            scope.yield(ticks(20))
            break
        }
    }

    private fun serverCommand(minecraft: Minecraft, command: String) {
        val server = minecraft.singleplayerServer ?: return
        server.execute { server.commands.performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command) }
    }

    private suspend fun compareView(scope: SequenceScope<Wait>, minecraft: Minecraft, name: String, setUp: () -> Unit) {
        setUp()
        scope.yield(ticks(40))
        scope.yield(until("world settled ($name)", 20 * 6) { SceneBuilder.isQuiet(minecraft) })
        scope.yield(ticks(20))
        comparePair(scope, minecraft, name, "capture-${name.replace(' ', '-')}")
    }

}
