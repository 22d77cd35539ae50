// Stand-in for Renderpearl's GpuFence (com.mojang.renderpearl.api.commands): commands finish at once, so it is always signalled.
package com.mojang.renderpearl.api.commands;

public class GpuFence implements AutoCloseable {
    public boolean awaitCompletion(long timeoutNanos) {
        return true;
    }

    @Override
    public void close() {
    }
}
