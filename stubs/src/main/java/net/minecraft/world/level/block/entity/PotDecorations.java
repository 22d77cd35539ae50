// Stand-in for Minecraft's PotDecorations (net.minecraft.world.level.block.entity): the sherds of a decorated pot, compared by identity.
package net.minecraft.world.level.block.entity;

public final class PotDecorations {
    public static final PotDecorations EMPTY = new PotDecorations();

    private PotDecorations() {
    }
}
