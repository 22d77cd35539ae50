// Stand-in for Sodium's ExternalButtonOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import net.caffeinemc.mods.sodium.client.config.structure.ExternalButtonOption;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public final class ExternalButtonOptionBuilder extends OptionBuilder<ExternalButtonOptionBuilder> {
    private Consumer<Screen> screenConsumer;

    ExternalButtonOptionBuilder(Identifier id) {
        super(id);
    }

    @Override
    protected ExternalButtonOptionBuilder getThis() {
        return this;
    }

    /** Called with the Sodium screen when the button is pressed. */
    public ExternalButtonOptionBuilder setScreenConsumer(Consumer<Screen> screenConsumer) {
        this.screenConsumer = screenConsumer;
        return this;
    }

    @Override
    Option build() {
        return new ExternalButtonOption(id, name, tooltip, screenConsumer);
    }
}
