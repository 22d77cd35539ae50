/*
 * Builds Mobium's module block on the F3 screen each time display runs. It adds three lines in a
 * fixed order: module states with an A/B marker, GPU memory from the current backend, and the
 * cache's own line. A fourth line, listing types that fell back to vanilla, is added only when
 * there are any.
 */
package dev.welrotro.mobium.debug

import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.core.Fallback
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.gpu.Gpu
import net.minecraft.client.gui.components.debug.DebugScreenDisplayer
import net.minecraft.client.gui.components.debug.DebugScreenEntry
import net.minecraft.resources.Identifier
import net.minecraft.world.level.Level
import net.minecraft.world.level.chunk.LevelChunk
import java.util.Locale

/**
 * The module table on F3: the state of each module, the GPU memory in use, the cache line and
 * the types that fell back to vanilla after failures.
 */
internal object ModuleLines : DebugScreenEntry {
    @JvmField
    val ID: Identifier = Identifier.fromNamespaceAndPath("mobium", "modules")

    override fun display(
        displayer: DebugScreenDisplayer,
        serverOrClientLevel: Level?,
        clientChunk: LevelChunk?,
        serverChunk: LevelChunk?,
    ) {
        val ab = if (AbToggle.mobiumOff) " [A/B: vanilla]" else ""
        displayer.addLine(
            "Mobium$ab " + ModuleStates.all().joinToString(" | ") { status ->
                "${status.module.key} ${status.describe()}"
            },
        )
        val backend = Gpu.backend
        // Bytes are divided by 1024 * 1024, so 3_145_728 bytes shows as "3.0 MB". Locale.ROOT
        // keeps the decimal point the same whatever the user's locale.
        displayer.addLine("Mobium GPU memory %.1f MB in %d buffers".format(
            Locale.ROOT,
            backend.bytesAllocated.toDouble() / (1024 * 1024),
            backend.buffersAllocated,
        ))
        displayer.addLine(StaticCache.debugLine())

        val disabled = Fallback.disabledTypes()
        // With no disabled types the line is left out entirely rather than shown empty.
        if (disabled.isNotEmpty()) {
            displayer.addLine("Mobium types on vanilla after failures: ${disabled.joinToString()}")
        }
    }
}
