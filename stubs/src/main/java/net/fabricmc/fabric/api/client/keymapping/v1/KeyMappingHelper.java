// Stand-in for Fabric API's KeyMappingHelper (net.fabricmc.fabric.api.client.keymapping.v1): only what Mobium calls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.KeyMapping;

/** Keeps the key mappings mods add, for the game's options to include. */
public final class KeyMappingHelper {
    private static final List<KeyMapping> MODDED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        if (MODDED.contains(keyMapping)) throw new IllegalStateException("key mapping registered twice");
        MODDED.add(keyMapping);
        return keyMapping;
    }

    /** The registered mappings, in order; read by the stand-in client when it builds its options. */
    public static List<KeyMapping> getModdedKeyMappings() {
        return Collections.unmodifiableList(MODDED);
    }
}
