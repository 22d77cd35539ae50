// Stand-in for Minecraft's WorldVersion (net.minecraft): only what Mobium calls.
package net.minecraft;

public interface WorldVersion {
    /** The game version's name. */
    String name();
}
