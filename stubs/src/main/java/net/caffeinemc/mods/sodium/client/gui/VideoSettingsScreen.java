// Stand-in for Sodium's VideoSettingsScreen (net.caffeinemc.mods.sodium.client.gui): one option page as widgets.
package net.caffeinemc.mods.sodium.client.gui;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.ExternalButtonOption;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.OptionPage;
import net.caffeinemc.mods.sodium.client.config.structure.StatefulOption;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The page's name, each group's name, one button per option ("Name: value", a trailing " *" while a change is
 * staged), then Apply. Clicking an on/off or enum option stages the next value; set(name, value) stages any.
 * Esc drops staged values and goes back.
 */
public final class VideoSettingsScreen extends Screen {
    private final Screen parent;
    private final OptionPage page;

    private VideoSettingsScreen(Screen parent, OptionPage page) {
        super(Component.literal("Sodium Options"));
        this.parent = parent;
        this.page = page;
    }

    public static Screen createScreen(Screen parent, OptionPage page) {
        return new VideoSettingsScreen(parent, page);
    }

    @Override
    protected void init() {
        addRenderableWidget(new StringWidget(310, 20, page.name(), font));
        for (OptionGroup group : page.groups()) {
            addRenderableWidget(new StringWidget(310, 20, group.name(), font));
            for (Option option : group.options()) {
                Button button = Button.builder(label(option), b -> click(option)).build();
                button.setTooltip(Tooltip.create(option.getTooltip()));
                addRenderableWidget(button);
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Apply"), b -> {
            ConfigManager.CONFIG.applyAllOptions();
            refresh();
        }).build());
    }

    /** Stages value for the option shown as name (ignoring case); false when the page has no such option with a value. */
    public boolean set(String name, String value) {
        for (OptionGroup group : page.groups()) {
            for (Option option : group.options()) {
                if (option.getName().getString().equalsIgnoreCase(name) && option instanceof StatefulOption<?> stateful) {
                    stateful.set(value);
                    refresh();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClose() {
        ConfigManager.CONFIG.resetAllOptions();
        minecraft.gui.setScreen(parent);
    }

    private static Component label(Option option) {
        return option instanceof StatefulOption<?> stateful ? Component.literal(stateful.label()) : option.getName();
    }

    private void click(Option option) {
        if (option instanceof ExternalButtonOption button) {
            button.press(this);
        } else if (option instanceof StatefulOption<?> stateful && stateful.click()) {
            refresh();
        }
    }

    private void refresh() {
        if (minecraft.gui.screen() == this) init(minecraft, width, height);
    }
}
