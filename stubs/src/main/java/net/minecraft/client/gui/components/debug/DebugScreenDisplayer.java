// Stand-in for Minecraft's DebugScreenDisplayer (net.minecraft.client.gui.components.debug): only what Mobium calls.
package net.minecraft.client.gui.components.debug;

import java.util.Collection;
import net.minecraft.resources.Identifier;

/** Where a debug entry puts its lines. */
public interface DebugScreenDisplayer {
    void addPriorityLine(String line);

    void addLine(String line);

    void addToGroup(Identifier group, Collection<String> lines);

    void addToGroup(Identifier group, String line);
}
