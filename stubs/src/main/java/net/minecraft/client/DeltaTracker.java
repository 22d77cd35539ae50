// Stand-in for Minecraft's DeltaTracker (net.minecraft.client): only what Mobium and the renderer stand-in use.
package net.minecraft.client;

/** How far the game is between two client ticks. */
public interface DeltaTracker {
    /** The fraction of the current tick that has passed, 0 to 1. */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** Counts client ticks at 20 per second of wall time. */
    final class Timer implements DeltaTracker {
        private static final float MS_PER_TICK = 50.0F;

        private long lastMs = -1L;
        private float partialTick;

        /** Advances to now and returns how many whole ticks are due. */
        public int advanceTime(long nowMs) {
            if (lastMs < 0L) lastMs = nowMs;
            partialTick += (nowMs - lastMs) / MS_PER_TICK;
            lastMs = nowMs;
            int ticks = (int) partialTick;
            partialTick -= ticks;
            return ticks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
