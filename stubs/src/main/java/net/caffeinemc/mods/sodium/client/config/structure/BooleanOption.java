// Stand-in for Sodium's BooleanOption (net.caffeinemc.mods.sodium.client.config.structure): an on/off option.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class BooleanOption extends StatefulOption<Boolean> {
    public BooleanOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage,
                         Boolean defaultValue, Consumer<Boolean> save, Supplier<Boolean> load) {
        super(id, name, tooltip, storage, defaultValue, save, load);
    }

    @Override
    public String format(Boolean value) {
        return value ? "On" : "Off";
    }

    @Override
    public Boolean parse(String text) {
        switch (text.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "on", "true" -> { return true; }
            case "off", "false" -> { return false; }
            default -> throw new IllegalArgumentException("expected on or off, got " + text);
        }
    }

    @Override
    public Boolean next(Boolean value) {
        return !value;
    }
}
