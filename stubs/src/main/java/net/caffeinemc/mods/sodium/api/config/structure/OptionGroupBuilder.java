// Stand-in for Sodium's OptionGroupBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.minecraft.network.chat.Component;

public final class OptionGroupBuilder {
    private Component name;
    private final List<OptionBuilder<?>> options = new ArrayList<>();

    OptionGroupBuilder() {
    }

    public OptionGroupBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public OptionGroupBuilder addOption(OptionBuilder<?> option) {
        options.add(option);
        return this;
    }

    OptionGroup build() {
        List<Option> built = new ArrayList<>();
        for (OptionBuilder<?> option : options) built.add(option.build());
        return new OptionGroup(name, built);
    }
}
