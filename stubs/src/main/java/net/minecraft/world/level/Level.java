// Stand-in for Minecraft's Level (net.minecraft.world.level): only what Mobium and the world stand-in use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

// The server's and the client's level are two views of one Shared store. The ground: bedrock at -64.
public abstract class Level {
    protected final Shared shared;

    protected Level(Shared shared) {
        this.shared = shared;
    }

    public Shared shared() {
        return shared;
    }

    public abstract boolean isClientSide();

    public long getGameTime() {
        return shared.gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = shared.blocks.get(pos.asLong());
        return state != null ? state : groundState(pos.getY());
    }

    private static BlockState groundState(int y) {
        return (y == -64 ? Blocks.BEDROCK : Blocks.AIR).defaultBlockState();
    }

    /** A block entity stays when only properties change; otherwise the new block gets a fresh one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state == groundState(pos.getY())) shared.blocks.remove(key);
        else shared.blocks.put(key, state);

        BlockEntity existing = shared.blockEntities.get(key);
        BlockEntityType<?> type = state.getBlock().getBlockEntityType();
        if (existing != null) {
            if (old.getBlock() == state.getBlock() && type == existing.getType()) {
                existing.setBlockState(state);
            } else {
                shared.blockEntities.remove(key);
                existing.setRemoved();
                existing = null;
            }
        }
        if (existing == null && type != null) {
            BlockEntity created = type.create(pos.immutable(), state);
            created.setLevel(shared.clientLevel());
            shared.blockEntities.put(key, created);
        }

        int oldLight = old.getLightEmission();
        int newLight = state.getLightEmission();
        if (oldLight != newLight) {
            if (newLight > 0) shared.emitters.put(key, newLight);
            else shared.emitters.remove(key);
            shared.lightChanged(pos, 1);
        }
        return true;
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return shared.blockEntities.get(pos.asLong());
    }

    /** Every block entity in the level, in placing order. */
    public Collection<BlockEntity> getBlockEntities() {
        return shared.blockEntities.values();
    }

    /** Light of a layer at a position, 0..15. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : shared.blockLight(pos);
    }

    public @Nullable Entity getEntity(int id) {
        return shared.entities.get(id);
    }

    /** Every entity in the level, in the order they came. */
    public Collection<Entity> getAllEntities() {
        return shared.entities.values();
    }

    /** Adds an entity and gives it the world's next id. */
    public boolean addFreshEntity(Entity entity) {
        entity.setId(shared.nextEntityId++);
        shared.entities.put(entity.getId(), entity);
        return true;
    }

    /** Called by Entity.discard. */
    public void removeEntity(Entity entity) {
        shared.entities.remove(entity.getId(), entity);
    }

    public static class Shared {
        final Map<Long, BlockState> blocks = new HashMap<>();
        final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        final Map<Long, Integer> emitters = new HashMap<>();
        private final Map<Long, Integer> lightCache = new HashMap<>();
        private final Map<BlockPos, Integer> destroyProgress = new HashMap<>();
        long gameTime;
        int nextEntityId;
        private @Nullable Level clientLevel;
        private @Nullable LightListener lightListener;

        /** The level block entities and entities belong to: the client's once it exists. */
        public @Nullable Level clientLevel() {
            return clientLevel;
        }

        public void setClientLevel(Level level, LightListener listener) {
            this.clientLevel = level;
            this.lightListener = listener;
        }

        /** One game tick: the clock, then every block entity. */
        public void tick() {
            gameTime++;
            for (BlockEntity blockEntity : blockEntities.values()) blockEntity.tick();
        }

        /** Block light: the strongest emitter's light less one per block of distance (taxicab). */
        int blockLight(BlockPos pos) {
            if (emitters.isEmpty()) return 0;
            long key = pos.asLong();
            Integer cached = lightCache.get(key);
            if (cached != null) return cached;
            int best = 0;
            for (Map.Entry<Long, Integer> e : emitters.entrySet()) {
                BlockPos source = BlockPos.of(e.getKey());
                int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY()) + Math.abs(source.getZ() - pos.getZ());
                best = Math.max(best, e.getValue() - distance);
            }
            lightCache.put(key, best);
            return best;
        }

        /** Drops cached light and tells the client about the sections within radius sections of pos. */
        public void lightChanged(BlockPos pos, int radius) {
            lightCache.clear();
            int sx = SectionPos.blockToSectionCoord(pos.getX());
            int sy = SectionPos.blockToSectionCoord(pos.getY());
            int sz = SectionPos.blockToSectionCoord(pos.getZ());
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        lightListener.onLightUpdate(LightLayer.BLOCK, new SectionPos(sx + dx, sy + dy, sz + dz));
                    }
                }
            }
        }

        /** Progress 0..9 shows a breaking stage at pos (one breaker at a time here); anything else clears it. */
        public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
            if (progress >= 0 && progress < 10) destroyProgress.put(pos.immutable(), progress);
            else destroyProgress.remove(pos);
        }

        /** Breaking stages by position. */
        public Map<BlockPos, Integer> destructionProgress() {
            return destroyProgress;
        }

        /** Used when the world closes: every block entity and entity goes. */
        public void clear() {
            for (BlockEntity blockEntity : blockEntities.values()) blockEntity.setRemoved();
            for (Entity entity : new ArrayList<>(entities.values())) entity.discard();
        }
    }

    /** Receives the sections whose light changed. */
    public interface LightListener {
        void onLightUpdate(LightLayer layer, SectionPos pos);
    }
}
