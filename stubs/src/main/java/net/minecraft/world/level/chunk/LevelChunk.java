// Stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk): a view of one 16x16 column of a level.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Level level;
    private final int x;
    private final int z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public Level getLevel() {
        return level;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /** The block entities standing in this column. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> result = new LinkedHashMap<>();
        for (BlockEntity blockEntity : level.getBlockEntities()) {
            BlockPos pos = blockEntity.getBlockPos();
            if (pos.getX() >> 4 == x && pos.getZ() >> 4 == z) result.put(pos, blockEntity);
        }
        return result;
    }
}
