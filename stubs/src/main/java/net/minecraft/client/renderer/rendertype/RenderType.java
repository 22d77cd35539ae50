// Stand-in for Minecraft's RenderType (net.minecraft.client.renderer.rendertype): a named vertex format, topology and phase.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.irisshaders.iris.Iris;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    private final VertexFormat format;
    private final PrimitiveTopology topology;
    private final boolean translucent;

    private RenderType(String name, VertexFormat format, PrimitiveTopology topology, boolean translucent) {
        this.name = name;
        this.format = format;
        this.topology = topology;
        this.translucent = translucent;
    }

    private static RenderType of(String name, VertexFormat format, boolean translucent) {
        return TYPES.computeIfAbsent(name, n -> new RenderType(n, format, PrimitiveTopology.QUADS, translucent));
    }

    public static RenderType entitySolid(String texture) {
        return of("entity_solid[" + texture + "]", DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static RenderType entityCutout(String texture) {
        return of("entity_cutout[" + texture + "]", DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static RenderType solidBlock() {
        return of("solid_block", DefaultVertexFormat.BLOCK, false);
    }

    /**
     * Minecraft's text types use their own position, colour, texture and light format, not the
     * block format this stub gives them.
     */
    public static RenderType text(String fontTexture) {
        return of("text[" + fontTexture + "]", DefaultVertexFormat.BLOCK, false);
    }

    public static RenderType entityShadow() {
        return of("entity_shadow", DefaultVertexFormat.BLOCK, true);
    }

    /** Iris widens the format while a shader pack is in use. */
    public VertexFormat format() {
        // Minecraft's own RenderType does not consult Iris, but this stub passes its format
        // through Iris on every call.
        return Iris.vertexFormat(format);
    }

    public PrimitiveTopology primitiveTopology() {
        return topology;
    }

    public boolean translucent() {
        return translucent;
    }

    public PreparedRenderType prepare() {
        return new PreparedRenderType(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
