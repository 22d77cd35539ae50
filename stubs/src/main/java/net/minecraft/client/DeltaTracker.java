// Stand-in for Minecraft's DeltaTracker (net.minecraft.client): only what Mobium and the renderer stand-in use.
package net.minecraft.client;

/** How far the game is between two client ticks. */
public interface DeltaTracker {
    /** The fraction of the current tick that has passed, 0 to 1 (kept at its last value while paused). */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** Counts client ticks at 20 per second of wall time. */
    final class Timer implements DeltaTracker {
        private static final float MS_PER_TICK = 50.0F;

        private long lastMs = -1L;
        private float partialTick;
        private float pausedPartialTick;
        private boolean paused;

        /** Advances to now and returns how many whole ticks are due. */
        public int advanceTime(long nowMs, boolean advanceGameTime) {
            if (lastMs < 0L) lastMs = nowMs;
            partialTick += (nowMs - lastMs) / MS_PER_TICK;
            lastMs = nowMs;
            int ticks = (int) partialTick;
            partialTick -= ticks;
            if (!advanceGameTime && !paused) pausedPartialTick = partialTick;
            paused = !advanceGameTime;
            return ticks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return !runsNormally && paused ? pausedPartialTick : partialTick;
        }
    }
}
