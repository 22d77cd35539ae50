// Stand-in for Minecraft's DebugScreenEntry (net.minecraft.client.gui.components.debug): only what Mobium calls.
package net.minecraft.client.gui.components.debug;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import org.jspecify.annotations.Nullable;

/** One entry of the debug screen (F3), asked for its lines every frame it is shown. */
public interface DebugScreenEntry {
    void display(DebugScreenDisplayer displayer, @Nullable Level serverOrClientLevel, @Nullable LevelChunk clientChunk,
                 @Nullable LevelChunk serverChunk);
}
