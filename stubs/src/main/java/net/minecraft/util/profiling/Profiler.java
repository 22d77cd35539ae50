// Stand-in for Minecraft's Profiler (net.minecraft.util.profiling): only what Mobium calls.
package net.minecraft.util.profiling;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps the stack of open sections; nothing is recorded beyond it. */
public final class Profiler {
    private static final Profiler INSTANCE = new Profiler();

    private final Deque<String> stack = new ArrayDeque<>();

    private Profiler() {
    }

    public static Profiler get() {
        return INSTANCE;
    }

    public void push(String name) {
        stack.push(name);
    }

    public void pop() {
        stack.pop();
    }
}
