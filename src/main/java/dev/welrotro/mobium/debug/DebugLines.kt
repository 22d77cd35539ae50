package dev.welrotro.mobium.debug

import net.minecraft.client.gui.components.debug.DebugScreenDisplayer
import net.minecraft.client.gui.components.debug.DebugScreenEntry
import net.minecraft.resources.Identifier
import net.minecraft.world.level.Level
import net.minecraft.world.level.chunk.LevelChunk
import java.util.Locale

/**
 * Lines on the F3 screen: how much of the frame went to Mobium on the CPU, per section,
 * averaged over the last [Sections.HISTORY] frames. Showing them keeps [Sections] measuring.
 */
internal object DebugLines : DebugScreenEntry {
    /**
     * Exposed as a plain static field for Java callers that register this entry.
     */
    @JvmField
    val ID: Identifier = Identifier.fromNamespaceAndPath("mobium", "timings")

    override fun display(
        displayer: DebugScreenDisplayer,
        serverOrClientLevel: Level?,
        clientChunk: LevelChunk?,
        serverChunk: LevelChunk?,
    ) {
        // Stamping the current frame keeps Sections.enabled true until two frames after this one;
        // once F3 stops calling display, measuring switches itself off.
        Sections.debugShownFrame = Sections.frame

        displayer.addLine(
            "Mobium extract E ${ms(Sections.EXTRACT_ENTITIES)}" +
                " BE ${ms(Sections.EXTRACT_BLOCK_ENTITIES)}" +
                " | submit E ${ms(Sections.SUBMIT_ENTITIES)}" +
                " BE ${ms(Sections.SUBMIT_BLOCK_ENTITIES)} ms",
        )
        displayer.addLine(
            "Mobium pose E ${ms(Sections.POSE_ENTITIES)}" +
                " BE ${ms(Sections.POSE_BLOCK_ENTITIES)}" +
                " | tessellate E ${ms(Sections.TESSELLATE_ENTITIES)}" +
                " BE ${ms(Sections.TESSELLATE_BLOCK_ENTITIES)} ms",
        )
        // Both counts are integer means over the history window, so fractions are dropped: 130
        // entities over 64 frames shows as 2.
        displayer.addLine(
            "Mobium prepare ${ms(Sections.PREPARE)}" +
                " | draw ${ms(Sections.DRAW)} ms" +
                " | ${Sections.averageEntities()} entities,"
                + " ${Sections.averageBlockEntities()} block entities",
        )
    }

    /** A section's average, formatted in milliseconds. */
    private fun ms(section: Int): String = "%.2f".format(Locale.ROOT, Sections.averageMillis(section))
}
