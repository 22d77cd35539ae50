// Stand-in for Minecraft's FontDescription (net.minecraft.network.chat): only what Mobium uses.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** Which font a piece of text is drawn in. */
public interface FontDescription {
    Resource DEFAULT = new Resource(Identifier.withDefaultNamespace("default"));

    /** A font loaded from resources under its id. */
    record Resource(Identifier id) implements FontDescription {
    }
}
