// Stand-in for Minecraft's EquipmentSlot (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.Locale;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
