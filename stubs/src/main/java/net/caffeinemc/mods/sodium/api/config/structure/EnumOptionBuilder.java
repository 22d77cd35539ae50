// Stand-in for Sodium's EnumOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Function;
import net.caffeinemc.mods.sodium.client.config.structure.EnumOption;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class EnumOptionBuilder<E extends Enum<E>> extends StatefulOptionBuilder<E, EnumOptionBuilder<E>> {
    private final Class<E> type;
    private Function<E, Component> elementNames;

    EnumOptionBuilder(Identifier id, Class<E> type) {
        super(id);
        this.type = type;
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

    @Override
    public EnumOption<E> build() {
        return new EnumOption<>(id, name, tooltip, storage, save, load, type, elementNames);
    }
}
