// Part of the stand-in for Minecraft's lidded block entities (net.minecraft.world.level.block.entity): the lid's opening per tick.
package net.minecraft.world.level.block.entity;

/** Moves a lid a tenth of the way per tick towards open or closed. */
final class LidAnimation {
    boolean shouldBeOpen;
    float openness;
    float oOpenness;

    void tick() {
        oOpenness = openness;
        openness = shouldBeOpen ? Math.min(1f, openness + 0.1f) : Math.max(0f, openness - 0.1f);
    }

    float get(float partialTicks) {
        return oOpenness + partialTicks * (openness - oOpenness);
    }
}
