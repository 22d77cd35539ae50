// Stand-in for Minecraft's Overlay (net.minecraft.client.gui.screens): only what Mobium calls.
package net.minecraft.client.gui.screens;

/** Something drawn over everything, such as the resource reload progress. */
public abstract class Overlay {
}
