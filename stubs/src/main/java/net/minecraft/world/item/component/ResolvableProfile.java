// Stand-in for Minecraft's ResolvableProfile (net.minecraft.world.item.component): the player profile a head shows.
package net.minecraft.world.item.component;

public record ResolvableProfile(String name) {
}
