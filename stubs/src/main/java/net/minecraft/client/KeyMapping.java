// Stand-in for Minecraft's KeyMapping (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

/** A named action bound to a key; presses are counted until consumed. */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    public final InputConstants.Key defaultKey;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.defaultKey = InputConstants.getKey(keyCode);
        ALL.put(name, this);
    }

    /** One press of the key: every mapping bound to it counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.defaultKey == key) mapping.clickCount++;
        }
    }

    /** The mapping of this name, e.g. "key.mobium.ab_toggle". */
    public static @Nullable KeyMapping get(String name) {
        return ALL.get(name);
    }

    /** Takes one pending click; false when there is none. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name on the keyboard layout. */
    public Component getTranslatedKeyMessage() {
        return defaultKey.getDisplayName();
    }

    /** A group of key mappings in the controls screen. */
    public record Category(Identifier id) {
    }
}
