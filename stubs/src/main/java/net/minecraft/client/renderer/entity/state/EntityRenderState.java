// Stand-in for Minecraft's EntityRenderState (net.minecraft.client.renderer.entity.state): what an entity renderer extracted.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class EntityRenderState {
    public @Nullable EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public int lightCoords;
    public int outlineColor;
    public boolean isInvisible;
    public float shadowRadius;
    public @Nullable Component nameTag;
    public @Nullable List<Object> leashStates;
    public @Nullable Vec3 passengerOffset;
}
