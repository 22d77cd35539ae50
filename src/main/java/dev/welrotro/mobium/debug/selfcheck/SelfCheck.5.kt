package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.bench.SceneBuilder
import kotlin.sequences.SequenceScope
import net.minecraft.client.Minecraft

object SelfCheck {
    private class Wait(
        val description: String,
        val timeoutTicks: Int,
        val required: Boolean,
        val condition: () -> Boolean,
    ) {
        var waited = 0
    }

    /**
     * Starts an asynchronous benchmark scene build and waits out its command
     * enqueueing plus the world's reaction.
     */
    private suspend fun SequenceScope<Wait>.buildScene(minecraft: Minecraft, scene: String): Boolean {
        val scenes = SceneBuilder()
        check("scene $scene build started", scenes.build(minecraft, scene))

        var nextPoll = 0
        yield(until("scene $scene ready", seconds = 120) {
            // Poll the builder only on every tenth check of the condition; the counter starts at
            // zero, so the first poll comes on the tenth check.
            if (++nextPoll % 10 == 0) {
                scenes.poll(minecraft)
            }
            scenes.ready.get() || scenes.missingPack.get()
        })
        // A timed-out wait and a missing pack both land here and are reported as the datapack
        // lacking this scene.
        if (scenes.missingPack.get() || !scenes.ready.get()) {
            check(
                "benchmark datapack has $scene", false,
                "copy benchmark/mobium-bench into the world (scripts/self_check.py does)",
            )
            return false
        }

        // Let the world react to the build for a while, then wait until it
        // has gone quiet before going on.
        yield(ticks(200))
        yield(until("world settled ($scene)", seconds = 120) { SceneBuilder.isQuiet(minecraft) })
        return true
    }

}
