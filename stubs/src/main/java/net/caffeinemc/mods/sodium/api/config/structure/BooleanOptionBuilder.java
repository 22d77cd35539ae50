// Stand-in for Sodium's BooleanOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.minecraft.resources.Identifier;

public final class BooleanOptionBuilder extends StatefulOptionBuilder<Boolean, BooleanOptionBuilder> {
    BooleanOptionBuilder(Identifier id) {
        super(id);
    }

    @Override
    protected BooleanOptionBuilder getThis() {
        return this;
    }

    @Override
    public BooleanOption build() {
        return new BooleanOption(id, name, tooltip, storage, save, load);
    }
}
