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
 * staged), then Apply, Undo and Done. Clicking an on/off or enum option stages the next value; a slider's value is
 * staged with set(name, value). Apply writes staged values (ConfigManager.applyAllOptions), Done applies and goes
 * back, Undo drops them, Esc drops them and goes back.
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

    public OptionPage getPage() {
        return page;
    }

    @Override
    protected void init() {
        addRenderableWidget(new StringWidget(310, 20, page.name(), font));
        for (OptionGroup group : page.groups()) {
            if (group.name() != null) addRenderableWidget(new StringWidget(310, 20, group.name(), font));
            for (Option option : group.options()) {
                Button button = Button.builder(label(option), b -> click(option)).build();
                if (option.getTooltip() != null) button.setTooltip(Tooltip.create(option.getTooltip()));
                addRenderableWidget(button);
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Apply"), b -> {
            ConfigManager.CONFIG.applyAllOptions();
            refresh();
        }).build());
        addRenderableWidget(Button.builder(Component.literal("Undo"), b -> {
            ConfigManager.CONFIG.resetAllOptions();
            refresh();
        }).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> {
            ConfigManager.CONFIG.applyAllOptions();
            minecraft.gui.setScreen(parent);
        }).build());
    }

    /**
     * Stages value for the option shown as name (ignoring case): on/off, a number, or an enum's shown name.
     * Returns false when the page has no such option with a value; a bad value throws IllegalArgumentException.
     */
    public boolean set(String name, String value) {
        Option option = page.findOption(name);
        if (!(option instanceof StatefulOption<?> stateful)) return false;
        stage(stateful, value);
        refresh();
        return true;
    }

    @Override
    public void onClose() {
        ConfigManager.CONFIG.resetAllOptions();
        minecraft.gui.setScreen(parent);
    }

    private static Component label(Option option) {
        if (!(option instanceof StatefulOption<?> stateful)) return option.getName();
        return Component.literal(option.getName().getString() + ": " + formatValue(stateful)
            + (stateful.hasChanged() ? " *" : ""));
    }

    private void click(Option option) {
        if (option instanceof ExternalButtonOption button) {
            button.press(this);
        } else if (option instanceof StatefulOption<?> stateful && cycle(stateful)) {
            refresh();
        }
    }

    private void refresh() {
        if (minecraft.gui.screen() == this) init(minecraft, width, height);
    }

    private static <V> String formatValue(StatefulOption<V> option) {
        return option.format(option.getValue());
    }

    private static <V> void stage(StatefulOption<V> option, String text) {
        option.modifyValue(option.parse(text));
    }

    private static <V> boolean cycle(StatefulOption<V> option) {
        V next = option.next(option.getValue());
        if (next == null) return false;
        option.modifyValue(next);
        return true;
    }
}
