// Stand-in for Sodium's Option (net.caffeinemc.mods.sodium.client.config.structure): one entry of an option page.
package net.caffeinemc.mods.sodium.client.config.structure;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Id, name and tooltip are set once and returned as given.
 */
public abstract class Option {
    private final Identifier id;
    private final Component name;
    private final Component tooltip;

    protected Option(Identifier id, Component name, Component tooltip) {
        this.id = id;
        this.name = name;
        this.tooltip = tooltip;
    }

    public Identifier getId() {
        return id;
    }

    public Component getName() {
        return name;
    }

    public Component getTooltip() {
        return tooltip;
    }
}
