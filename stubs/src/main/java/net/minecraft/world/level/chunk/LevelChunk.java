// Stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk): only a type in DebugScreenEntry.display.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
