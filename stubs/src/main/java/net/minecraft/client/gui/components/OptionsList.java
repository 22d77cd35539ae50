// Stand-in for Minecraft's OptionsList (net.minecraft.client.gui.components): only what Mobium calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.network.chat.Component;

/** The scrolling list of an options screen: headers, full-width rows and rows of two. */
public class OptionsList extends AbstractWidget implements ContainerEventHandler {
    private final Options options;
    private final Font font;
    private final List<List<AbstractWidget>> rows = new ArrayList<>();

    public OptionsList(Options options, Font font) {
        super(Component.empty());
        this.options = options;
        this.font = font;
    }

    public void addHeader(Component title) {
        rows.add(List.of(new StringWidget(310, 20, title, font)));
    }

    public void addBig(OptionInstance<?> option) {
        rows.add(List.of(option.createButton(options)));
    }

    public void addBig(AbstractWidget widget) {
        rows.add(List.of(widget));
    }

    /** Adds the options two to a row. */
    public void addSmall(OptionInstance<?>... options) {
        List<OptionInstance<?>> all = Arrays.asList(options);
        for (int i = 0; i < all.size(); i += 2) {
            List<AbstractWidget> row = new ArrayList<>();
            row.add(all.get(i).createButton(this.options));
            if (i + 1 < all.size()) row.add(all.get(i + 1).createButton(this.options));
            rows.add(row);
        }
    }

    /** Every widget of every row, whether scrolled into view or not. */
    @Override
    public List<AbstractWidget> children() {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (List<AbstractWidget> row : rows) widgets.addAll(row);
        return widgets;
    }
}
