// Stand-in for Minecraft's AbstractWidget (net.minecraft.client.gui.components): only what Mobium calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

/** A widget with a text and a tooltip; nothing is drawn. */
public abstract class AbstractWidget implements GuiEventListener, LayoutElement {
    public boolean active = true;
    private Component message;
    private @Nullable Tooltip tooltip;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public @Nullable Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** A click on the widget; widgets that do nothing on a click ignore it. */
    public void onPress() {
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }
}
