// Stand-in for Minecraft's InputConstants (com.mojang.blaze3d.platform): only what Mobium calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    private static final Map<Integer, Key> KEYS = new HashMap<>();

    private InputConstants() {
    }

    /** The keyboard key with this GLFW key code. */
    public static Key getKey(int keyCode) {
        return KEYS.computeIfAbsent(keyCode, Key::new);
    }

    /** One keyboard key. */
    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        /** The name the keyboard layout gives the key: its character for printable keys. */
        public Component getDisplayName() {
            if (value >= 32 && value <= 96) return Component.literal(String.valueOf((char) value));
            return Component.literal("key " + value);
        }
    }
}
