// Stand-in for Minecraft's InteractionHand (net.minecraft.world): only what Mobium uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
