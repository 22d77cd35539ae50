// Stand-in for Minecraft's FeatureFrameContext (net.minecraft.client.renderer.feature): what feature renderers read while building a frame.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.state.OptionsRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.AtlasManager;

import org.jspecify.annotations.Nullable;

public record FeatureFrameContext(@Nullable OptionsRenderState optionsRenderState, @Nullable Font font,
                                  @Nullable BlockStateModelSet blockStateModelSet, @Nullable BlockColors blockColors,
                                  @Nullable TextureManager textureManager, @Nullable AtlasManager atlasManager,
                                  @Nullable Lightmap lightmap, StagedVertexBuffer stagedVertexBuffer) {
}
