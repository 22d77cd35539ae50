// Stand-in for Minecraft's ItemDisplayContext (net.minecraft.world.item): only what Mobium and the world stand-in use.
package net.minecraft.world.item;

/** Where an item is shown, which picks its model transform. */
public enum ItemDisplayContext {
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, GROUND, FIXED, ON_SHELF
}
