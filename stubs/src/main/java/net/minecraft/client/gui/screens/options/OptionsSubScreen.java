// Stand-in for Minecraft's OptionsSubScreen (net.minecraft.client.gui.screens.options): only what Mobium calls.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

/** An options screen: the title, a list of options and a footer (Done by default). */
public abstract class OptionsSubScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;
    protected @Nullable OptionsList list;
    public final HeaderAndFooterLayout layout = new HeaderAndFooterLayout();

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        layout.clear();
        addTitle();
        addContents();
        addFooter();
        // Widgets are registered but never positioned or sized in this stub, unlike Minecraft,
        // whose OptionsSubScreen.init ends with repositionElements to arrange the layout and size
        // the list.
        layout.visitWidgets(this::addRenderableWidget);
    }

    protected void addTitle() {
        layout.addToHeader(new StringWidget(200, 9, title, font));
    }

    protected void addContents() {
        list = layout.addToContents(new OptionsList(options, font));
        addOptions();
    }

    protected abstract void addOptions();

    protected void addFooter() {
        layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).build());
    }

    @Override
    public void removed() {
        options.save();
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(lastScreen);
    }
}
