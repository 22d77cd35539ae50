// Stand-in for Minecraft's ToastManager (net.minecraft.client.gui.components.toasts): only what Mobium calls.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import org.jspecify.annotations.Nullable;

/** Queues toasts and shows up to five at a time, each printed on the console when it becomes visible. */
public class ToastManager {
    private final List<Toast> visibleToasts = new ArrayList<>();
    private final Deque<Toast> queued = new ArrayDeque<>();
    private final Map<Toast, Long> shownAt = new HashMap<>();

    public void addToast(Toast toast) {
        queued.add(toast);
    }

    /** The visible or queued toast of this class and token. */
    public <T extends Toast> @Nullable T getToast(Class<? extends T> type, Object token) {
        return Stream.concat(visibleToasts.stream(), queued.stream())
            .filter(toast -> type.isInstance(toast) && token.equals(toast.getToken())).findFirst().map(type::cast).orElse(null);
    }

    /** Called every frame: hides toasts whose time is up and shows queued ones in free slots. */
    public void update() {
        long now = System.currentTimeMillis();
        visibleToasts.removeIf(toast -> now - shownAt.get(toast) >= toast.displayTime());
        while (visibleToasts.size() < 5 && !queued.isEmpty()) {
            Toast toast = queued.poll();
            visibleToasts.add(toast);
            shownAt.put(toast, now);
            Minecraft.print("[toast] " + toast.describe());
        }
    }
}
