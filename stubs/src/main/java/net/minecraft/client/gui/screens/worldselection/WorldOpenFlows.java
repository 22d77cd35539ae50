// Stand-in for Minecraft's WorldOpenFlows (net.minecraft.client.gui.screens.worldselection): only what Mobium calls.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;

/** Opens a saved world of saves/. */
public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Opens saves/levelId; runs onCancel when it cannot be opened. */
    public void openWorld(String levelId, Runnable onCancel) {
        if (!minecraft.openWorld(levelId)) onCancel.run();
    }
}
