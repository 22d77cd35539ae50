// Stand-in for Minecraft's Toast (net.minecraft.client.gui.components.toasts): only what Mobium calls.
package net.minecraft.client.gui.components.toasts;

/** A toast in the corner of the screen, shown for a while. */
public interface Toast {
    /** Toasts with the same class and token are one toast. */
    Object getToken();

    /** How long the toast stays visible, in milliseconds. */
    long displayTime();

    /** The toast's text as one console line. */
    String describe();
}
