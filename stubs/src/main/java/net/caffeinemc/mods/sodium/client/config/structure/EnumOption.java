// Stand-in for Sodium's EnumOption (net.caffeinemc.mods.sodium.client.config.structure): a cycle over enum constants.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class EnumOption<E extends Enum<E>> extends StatefulOption<E> {
    private final Class<E> type;
    private final Function<E, Component> elementNames;

    public EnumOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage,
                      Consumer<E> save, Supplier<E> load, Class<E> type, Function<E, Component> elementNames) {
        super(id, name, tooltip, storage, save, load);
        this.type = type;
        this.elementNames = elementNames;
    }

    @Override
    public String format(E value) {
        return elementNames.apply(value).getString();
    }

    /** The shown name of a constant, ignoring case. */
    @Override
    public E parse(String text) {
        for (E constant : type.getEnumConstants()) if (format(constant).equalsIgnoreCase(text)) return constant;
        throw new IllegalArgumentException("no " + type.getSimpleName() + " named " + text);
    }

    @Override
    public E next(E value) {
        E[] constants = type.getEnumConstants();
        return constants[(value.ordinal() + 1) % constants.length];
    }
}
