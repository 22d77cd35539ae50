// Stand-in for Minecraft's LayoutElement (net.minecraft.client.gui.layouts): only what Mobium calls.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;

/** Something a layout places: a widget or another layout. */
public interface LayoutElement {
    void visitWidgets(Consumer<AbstractWidget> visitor);
}
