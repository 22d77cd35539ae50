/*
 * Makes the private static register method of DebugScreenEntries callable, so extra entries can be
 * added to the debug screen under an Identifier.
 */
package dev.welrotro.mobium.mixins;

import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.components.debug.DebugScreenEntry;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes registration of debug screen entries.
 */
@Mixin(DebugScreenEntries.class)
public interface DebugScreenEntriesAccessor {
    @Invoker("register")
    static Identifier mobium$register(Identifier identifier, DebugScreenEntry entry) {
        // This body never runs, because Mixin replaces it with a call to the real register method;
        // reaching this throw means the mixin was not applied.
        throw new AssertionError();
    }
}
