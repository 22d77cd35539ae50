// Stand-in for Sodium's OptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): what every option builder shares.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class OptionBuilder<B extends OptionBuilder<B>> {
    final Identifier id;
    Component name;
    Component tooltip;

    OptionBuilder(Identifier id) {
        this.id = id;
    }

    protected abstract B getThis();

    public B setName(Component name) {
        this.name = name;
        return getThis();
    }

    public B setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return getThis();
    }

    abstract Option build();
}
