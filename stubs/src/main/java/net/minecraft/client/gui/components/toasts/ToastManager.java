// Stand-in for Minecraft's ToastManager (net.minecraft.client.gui.components.toasts): only what Mobium calls.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.jspecify.annotations.Nullable;

/**
 * Queues toasts and shows up to five at a time; a toast is printed on the console when it becomes
 * visible and hidden again after its display time.
 */
public class ToastManager {
    private static final int SLOTS = 5;

    private final List<ToastInstance<?>> visibleToasts = new ArrayList<>();
    private final Deque<Toast> queued = new ArrayDeque<>();

    public void addToast(Toast toast) {
        queued.add(toast);
    }

    /** The visible or queued toast of this class and token. */
    public <T extends Toast> @Nullable T getToast(Class<? extends T> type, Object token) {
        for (ToastInstance<?> instance : visibleToasts) {
            Toast toast = instance.getToast();
            if (type.isInstance(toast) && token.equals(toast.getToken())) return type.cast(toast);
        }
        for (Toast toast : queued) {
            if (type.isInstance(toast) && token.equals(toast.getToken())) return type.cast(toast);
        }
        return null;
    }

    /** Called every frame: hides toasts whose time is up and shows queued ones in free slots. */
    public void update() {
        long now = System.currentTimeMillis();
        visibleToasts.removeIf(instance -> now - instance.shownAt >= instance.getToast().displayTime());
        while (visibleToasts.size() < SLOTS && !queued.isEmpty()) {
            Toast toast = queued.poll();
            visibleToasts.add(new ToastInstance<>(toast, now));
            Minecraft.print("[toast] " + toast.describe());
        }
    }

    /** A visible toast and when it was shown. */
    private static final class ToastInstance<T extends Toast> {
        private final T toast;
        private final long shownAt;

        private ToastInstance(T toast, long shownAt) {
            this.toast = toast;
            this.shownAt = shownAt;
        }

        public T getToast() {
            return toast;
        }
    }
}
