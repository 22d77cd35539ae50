// Stand-in for Minecraft's GUI (net.minecraft.client.gui): the open screen, overlay, toasts and HUD; only what Mobium calls, plus the console's view of them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.debug.DebugScreenDisplayer;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.components.debug.DebugScreenEntry;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's Gui, which draws the in-game HUD itself, this one holds the open screen, the
 * toasts and the debug lines and leaves the HUD to Hud; Minecraft keeps the open screen and the
 * toast manager on its Minecraft class.
 */
public class Gui {
    private final Minecraft minecraft;
    public final Hud hud = new Hud();
    private final ToastManager toastManager = new ToastManager();
    private @Nullable Screen screen;
    private boolean debugOverlay;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Opens a screen; null closes it, which without a world means the title screen. */
    public void setScreen(@Nullable Screen next) {
        // Here a null screen only ever becomes the title screen, whereas Minecraft also turns null
        // into a death screen when the player in a world is dead.
        if (next == null && minecraft.level == null) next = new TitleScreen();
        Screen previous = screen;
        if (previous != null && previous != next) previous.removed();
        screen = next;
        if (next != null) {
            next.init(minecraft, minecraft.window.getGuiScaledWidth(), minecraft.window.getGuiScaledHeight());
            Minecraft.print("[screen] " + next.getTitle().getString());
        } else if (previous != null) {
            Minecraft.print("[screen] closed");
        }
    }

    /** No overlay is ever shown: reloads finish at once. */
    public @Nullable Overlay overlay() {
        return null;
    }

    public ToastManager toastManager() {
        return toastManager;
    }

    public void tick() {
        if (screen != null) screen.tick();
    }

    /** One frame of the GUI: toasts come and go, and the shown debug entries are asked for their lines. */
    public void render() {
        toastManager.update();
        // Nothing is drawn and the collected lines are dropped, so this only runs each shown
        // entry's display, while Minecraft draws those lines on the F3 screen.
        if (!hud.isHidden()) collectDebugLines();
    }

    public void setDebugOverlay(boolean open) {
        debugOverlay = open;
    }

    /** The lines of every debug entry shown now (always-on ones, and with F3 open those in the overlay). */
    public List<String> collectDebugLines() {
        List<String> lines = new ArrayList<>();
        DebugScreenDisplayer displayer = new DebugScreenDisplayer() {
            @Override
            public void addPriorityLine(String line) {
                lines.add(line);
            }

            @Override
            public void addLine(String line) {
                lines.add(line);
            }

            @Override
            public void addToGroup(Identifier group, java.util.Collection<String> groupLines) {
                lines.addAll(groupLines);
            }

            @Override
            public void addToGroup(Identifier group, String line) {
                lines.add(line);
            }
        };
        for (Map.Entry<Identifier, DebugScreenEntry> entry : DebugScreenEntries.allEntries().entrySet()) {
            if (!minecraft.debugEntries.isShown(entry.getKey(), debugOverlay)) continue;
            // Both chunks are always null here and the level is the client one, whereas Minecraft
            // passes the chunks at the camera and may pass the server level.
            entry.getValue().display(displayer, minecraft.level, null, null);
        }
        return lines;
    }

    /** Prints the open screen and its widgets, one line each. */
    public void printScreen() {
        if (screen == null) {
            Minecraft.print("[screen] none");
            return;
        }
        Minecraft.print("[screen] " + screen.getTitle().getString());
        for (AbstractWidget widget : widgets(screen)) {
            String text = widget.getMessage().getString();
            if (text.isBlank()) continue;
            StringBuilder line = new StringBuilder("  ");
            if (widget instanceof OptionInstance.OptionWidget) line.append("[option] ");
            else if (widget instanceof Button) line.append("[button] ");
            else if (widget instanceof StringWidget) line.append("[text] ");
            else line.append("[widget] ");
            line.append(text);
            if (!widget.active && !(widget instanceof StringWidget)) line.append(" (inactive)");
            Tooltip tooltip = widget.getTooltip();
            if (tooltip != null) line.append("  -- ").append(tooltip.message().getString());
            Minecraft.print(line.toString());
        }
    }

    /** Clicks the first widget whose text or option caption is, or else starts with, text; "text#2" takes the second. */
    public boolean click(String text) {
        AbstractWidget widget = find(text);
        if (widget == null) {
            Minecraft.print("[screen] no widget \"" + text + "\"");
            return false;
        }
        widget.onPress();
        if (widget instanceof OptionInstance.OptionWidget)
            Minecraft.print("  [option] " + widget.getMessage().getString());
        return true;
    }

    /** Sets the option whose caption (or text) matches to the value given as text. */
    public boolean set(String text, String value) {
        AbstractWidget widget = find(text);
        if (!(widget instanceof OptionInstance.OptionWidget)) {
            Minecraft.print("[screen] no option \"" + text + "\"");
            return false;
        }
        OptionInstance<?> option = ((OptionInstance.OptionWidget<?>) widget).option();
        if (!option.setFromText(value)) {
            Minecraft.print("[screen] \"" + value + "\" is not a value of " + option.caption().getString());
            return false;
        }
        Minecraft.print("  [option] " + widget.getMessage().getString());
        return true;
    }

    /** Escape: closes the open screen if it lets itself be closed. */
    public void escape() {
        if (screen != null && screen.shouldCloseOnEsc()) screen.onClose();
    }

    private @Nullable AbstractWidget find(String text) {
        if (screen == null) return null;
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        int index = 1;
        int hash = wanted.lastIndexOf('#');
        if (hash > 0 && wanted.substring(hash + 1).matches("[0-9]+")) {
            index = Integer.parseInt(wanted.substring(hash + 1));
            wanted = wanted.substring(0, hash).trim();
        }
        List<AbstractWidget> exact = new ArrayList<>();
        List<AbstractWidget> prefix = new ArrayList<>();
        for (AbstractWidget widget : widgets(screen)) {
            String message = widget.getMessage().getString().toLowerCase(Locale.ROOT);
            if (message.isBlank()) continue;
            if (matches(widget).equals(wanted) || message.equals(wanted)) exact.add(widget);
            else if (message.startsWith(wanted)) prefix.add(widget);
        }
        List<AbstractWidget> found = exact.isEmpty() ? prefix : exact;
        return index >= 1 && index <= found.size() ? found.get(index - 1) : null;
    }

    private static String matches(AbstractWidget widget) {
        if (widget instanceof OptionInstance.OptionWidget)
            return ((OptionInstance.OptionWidget<?>) widget).option().caption().getString().toLowerCase(Locale.ROOT);
        return "";
    }

    /** The widgets under a screen, parents before children. */
    private static List<AbstractWidget> widgets(ContainerEventHandler root) {
        List<AbstractWidget> result = new ArrayList<>();
        walk(root, result);
        return result;
    }

    private static void walk(ContainerEventHandler node, List<AbstractWidget> result) {
        for (GuiEventListener child : node.children()) {
            if (child instanceof AbstractWidget) result.add((AbstractWidget) child);
            if (child instanceof ContainerEventHandler) walk((ContainerEventHandler) child, result);
        }
    }
}
