// Stand-in for Minecraft's BlockStateModelSet (net.minecraft.client.renderer.block): the baked parts of each block model, the same list for the same model.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BlockStateModelSet {
    private static final List<BlockStateModelPart> FULL_BLOCK = List.of(new BlockStateModelPart(0, 0, 0, 1, 1, 1));

    private final Map<Object, List<BlockStateModelPart>> models = new ConcurrentHashMap<>();

    public List<BlockStateModelPart> get(Object key) {
        return models.getOrDefault(key, FULL_BLOCK);
    }

    public void register(Object key, List<BlockStateModelPart> parts) {
        models.put(key, List.copyOf(parts));
    }
}
