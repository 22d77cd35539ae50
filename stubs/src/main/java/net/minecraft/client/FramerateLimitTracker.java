// Stand-in for Minecraft's FramerateLimitTracker (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

/** The frame rate the loop holds: the option's limit, 60 with VSync or without a world. */
public class FramerateLimitTracker {
    private final Minecraft minecraft;

    public FramerateLimitTracker(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onInputReceived() {
    }

    /** Frames per second to hold; 260 means unlimited. */
    public int getFramerateLimit() {
        Options options = minecraft.options;
        int limit = options.framerateLimit().get();
        if (options.enableVsync().get()) limit = Math.min(limit, 60);
        if (minecraft.level == null) limit = Math.min(limit, 60);
        return limit;
    }
}
