// Stand-in for Minecraft's ChestType (net.minecraft.world.level.block.state.properties): only what Mobium uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

public enum ChestType {
    SINGLE, LEFT, RIGHT;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
