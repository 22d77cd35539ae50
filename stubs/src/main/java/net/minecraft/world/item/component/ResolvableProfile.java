// Stand-in for Minecraft's ResolvableProfile (net.minecraft.world.item.component): the player profile a head shows.
package net.minecraft.world.item.component;

/** A player's name (and whatever else identified the profile in the data). */
public record ResolvableProfile(String name) {
}
