// Stand-in for Minecraft's list of debug entry statuses (net.minecraft.client.gui.components.debug): only what Mobium calls.
package net.minecraft.client.gui.components.debug;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

/** The status of each debug entry; an entry never set is shown with the F3 overlay. */
public class DebugScreenEntryList {
    private final Map<Identifier, DebugScreenEntryStatus> statuses = new HashMap<>();

    public void setStatus(Identifier id, DebugScreenEntryStatus status) {
        statuses.put(id, status);
    }

    public DebugScreenEntryStatus getStatus(Identifier id) {
        return statuses.getOrDefault(id, DebugScreenEntryStatus.IN_OVERLAY);
    }

    /** Whether the entry is shown now, given whether the F3 overlay is open. */
    public boolean isShown(Identifier id, boolean overlayOpen) {
        DebugScreenEntryStatus status = getStatus(id);
        return status == DebugScreenEntryStatus.ALWAYS_ON || (overlayOpen && status == DebugScreenEntryStatus.IN_OVERLAY);
    }
}
