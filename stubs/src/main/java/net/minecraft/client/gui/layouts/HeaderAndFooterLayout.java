// Stand-in for Minecraft's HeaderAndFooterLayout (net.minecraft.client.gui.layouts): only what Mobium calls.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;

/** A screen's header, contents and footer, visited in that order. */
public class HeaderAndFooterLayout implements LayoutElement {
    private final List<LayoutElement> header = new ArrayList<>();
    private final List<LayoutElement> contents = new ArrayList<>();
    private final List<LayoutElement> footer = new ArrayList<>();

    public <T extends LayoutElement> T addToHeader(T child) {
        header.add(child);
        return child;
    }

    public <T extends LayoutElement> T addToContents(T child) {
        contents.add(child);
        return child;
    }

    public <T extends LayoutElement> T addToFooter(T child) {
        footer.add(child);
        return child;
    }

    /** Empties the layout, for a screen built again. */
    public void clear() {
        header.clear();
        contents.clear();
        footer.clear();
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        for (LayoutElement child : header) child.visitWidgets(visitor);
        for (LayoutElement child : contents) child.visitWidgets(visitor);
        for (LayoutElement child : footer) child.visitWidgets(visitor);
    }
}
