/*
 * Appends every debug-screen line, whether priority, plain or grouped, to the list passed in, in
 * call order, so it can be read back as plain text.
 */
package dev.welrotro.mobium.debug.selfcheck

import net.minecraft.client.gui.components.debug.DebugScreenDisplayer
import net.minecraft.resources.Identifier

/**
 * A minimal [DebugScreenDisplayer] that just collects the lines it's shown.
 */
internal class DebugLinesDisplayer(private val lines: ArrayList<String>) : DebugScreenDisplayer {
    override fun addPriorityLine(line: String) {
        lines.add(line)
    }

    override fun addLine(line: String) {
        lines.add(line)
    }

    /**
     * The parameter shadows the lines field, so each entry goes through addLine to reach the
     * field, and the group is dropped.
     */
    override fun addToGroup(group: Identifier, lines: Collection<String>) {
        for (line in lines) addLine(line)
    }

    override fun addToGroup(group: Identifier, lines: String) {
        addLine(lines)
    }
}
