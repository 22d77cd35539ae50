// Stand-in for Minecraft's HangingSignRenderer (net.minecraft.client.renderer.blockentity): a hanging sign board.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.ModelPart;

public class HangingSignRenderer extends AbstractSignRenderer {
    public HangingSignRenderer() {
        super(new ModelPart().addBox(1, 0, 7, 15, 10, 9), "textures/entity/signs/hanging/oak.png", 0.3125f);
    }
}
