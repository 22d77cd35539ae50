// Stand-in for Sodium's ExternalButtonOption (net.caffeinemc.mods.sodium.client.config.structure): a button opening another screen.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.Consumer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * press passes the current screen to the stored consumer and does nothing else.
 */
public final class ExternalButtonOption extends Option {
    private final Consumer<Screen> screenConsumer;

    public ExternalButtonOption(Identifier id, Component name, Component tooltip, Consumer<Screen> screenConsumer) {
        super(id, name, tooltip);
        this.screenConsumer = screenConsumer;
    }

    public void press(Screen current) {
        screenConsumer.accept(current);
    }
}
