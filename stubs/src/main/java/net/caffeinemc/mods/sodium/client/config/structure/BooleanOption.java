// Stand-in for Sodium's BooleanOption (net.caffeinemc.mods.sodium.client.config.structure): an on/off option.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class BooleanOption extends StatefulOption<Boolean> {
    public BooleanOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage,
                         Consumer<Boolean> save, Supplier<Boolean> load) {
        super(id, name, tooltip, storage, save, load);
    }

    @Override
    public String format(Boolean value) {
        return value ? "On" : "Off";
    }

    @Override
    public Boolean parse(String text) {
        if (text.equalsIgnoreCase("on") || text.equalsIgnoreCase("true")) return true;
        if (text.equalsIgnoreCase("off") || text.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("expected on or off, got " + text);
    }

    @Override
    public Boolean next(Boolean value) {
        return !value;
    }
}
