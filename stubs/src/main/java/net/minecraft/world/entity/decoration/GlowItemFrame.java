// Stand-in for Minecraft's GlowItemFrame (net.minecraft.world.entity.decoration): an item frame of its own type.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GlowItemFrame extends ItemFrame {
    public GlowItemFrame(EntityType<? extends GlowItemFrame> type, Level level) {
        super(type, level);
    }
}
