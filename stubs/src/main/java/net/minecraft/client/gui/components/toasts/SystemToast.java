// Stand-in for Minecraft's SystemToast (net.minecraft.client.gui.components.toasts): only what Mobium calls.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

/** A titled message toast; one per id at a time. */
public class SystemToast implements Toast {
    private final SystemToastId id;
    private Component title;
    private @Nullable Component message;

    private SystemToast(SystemToastId id, Component title, @Nullable Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    /** Shows a toast for this id, or changes the text of the one already shown or queued. */
    public static void add(ToastManager manager, SystemToastId id, Component title, @Nullable Component message) {
        SystemToast existing = manager.getToast(SystemToast.class, id);
        if (existing == null) {
            manager.addToast(new SystemToast(id, title, message));
        } else {
            existing.title = title;
            existing.message = message;
        }
    }

    @Override
    public SystemToastId getToken() {
        return id;
    }

    @Override
    public long displayTime() {
        return 5000L;
    }

    @Override
    public String describe() {
        return title.getString() + (message == null ? "" : " - " + message.getString());
    }

    /** A channel of system toasts: a new toast on the same id replaces the text of the old one. */
    public static class SystemToastId {
    }
}
