// Stand-in for Sodium's EnumOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Function;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class EnumOptionBuilder<E extends Enum<E>> extends StatefulOptionBuilder<E, EnumOptionBuilder<E>> {
    private final E[] constants;
    private Function<E, Component> elementNames;

    EnumOptionBuilder(Identifier id, Class<E> type) {
        super(id);
        this.constants = type.getEnumConstants();
    }

    @Override
    protected EnumOptionBuilder<E> getThis() {
        return this;
    }

    /** The shown name of each constant. */
    public EnumOptionBuilder<E> setElementNameProvider(Function<E, Component> elementNames) {
        this.elementNames = elementNames;
        return this;
    }

    /** A cycle over the constants; set takes a constant's shown name, ignoring case. */
    @Override
    Option build() {
        return build(this::format, text -> {
            for (E constant : constants) if (format(constant).equalsIgnoreCase(text)) return constant;
            throw new IllegalArgumentException("no value named " + text);
        }, value -> constants[(value.ordinal() + 1) % constants.length]);
    }

    private String format(E value) {
        return elementNames.apply(value).getString();
    }
}
