// Stand-in for Sodium's OptionPageBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.OptionPage;
import net.minecraft.network.chat.Component;

/**
 * Keeps a page name and group builders in order; build() builds each group into one OptionPage.
 */
public final class OptionPageBuilder {
    private Component name;
    private final List<OptionGroupBuilder> groups = new ArrayList<>();

    OptionPageBuilder() {
    }

    public OptionPageBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public OptionPageBuilder addOptionGroup(OptionGroupBuilder group) {
        groups.add(group);
        return this;
    }

    OptionPage build() {
        List<OptionGroup> built = new ArrayList<>();
        for (OptionGroupBuilder group : groups) built.add(group.build());
        return new OptionPage(name, built);
    }
}
