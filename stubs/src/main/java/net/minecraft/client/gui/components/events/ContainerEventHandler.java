// Stand-in for Minecraft's ContainerEventHandler (net.minecraft.client.gui.components.events): only what Mobium calls.
package net.minecraft.client.gui.components.events;

import java.util.List;

/** A listener holding other listeners; input goes on to its children. */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();
}
