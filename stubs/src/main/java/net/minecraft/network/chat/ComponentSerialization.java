// Stand-in for Minecraft's text component reading (net.minecraft.network.chat): turns command data into Components.
package net.minecraft.network.chat;

public final class ComponentSerialization {
    private ComponentSerialization() {
    }

    /** Command data's text: the world's signs, names and displays hold plain strings. */
    public static Component fromTag(Object tag) {
        return Component.literal(String.valueOf(tag));
    }
}
