// Stand-in for Sodium's BooleanOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.minecraft.resources.Identifier;

public final class BooleanOptionBuilder extends StatefulOptionBuilder<Boolean, BooleanOptionBuilder> {
    BooleanOptionBuilder(Identifier id) {
        super(id);
    }

    @Override
    protected BooleanOptionBuilder getThis() {
        return this;
    }

    /**
     * Sodium's own boolean option takes no typed text. The stub shows On or Off, reads on/true and
     * off/false with case ignored for the console's set action, and flips the value on a click.
     */
    @Override
    Option build() {
        return build(value -> value ? "On" : "Off", text -> {
            if (text.equalsIgnoreCase("on") || text.equalsIgnoreCase("true")) return true;
            if (text.equalsIgnoreCase("off") || text.equalsIgnoreCase("false")) return false;
            throw new IllegalArgumentException("expected on or off, got " + text);
        }, value -> !value);
    }
}
