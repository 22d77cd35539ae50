// Stand-in for Minecraft's DebugScreenEntryStatus (net.minecraft.client.gui.components.debug): only what Mobium calls.
package net.minecraft.client.gui.components.debug;

/** When a debug entry is shown: always (while the HUD shows), with the F3 overlay, or never. */
public enum DebugScreenEntryStatus {
    ALWAYS_ON,
    IN_OVERLAY,
    NEVER
}
