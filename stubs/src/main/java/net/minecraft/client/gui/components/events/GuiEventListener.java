// Stand-in for Minecraft's GuiEventListener (net.minecraft.client.gui.components.events): only what Mobium calls.
package net.minecraft.client.gui.components.events;

/** Anything on a screen that takes input. */
public interface GuiEventListener {
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
