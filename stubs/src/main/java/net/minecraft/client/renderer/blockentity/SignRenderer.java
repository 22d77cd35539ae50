// Stand-in for Minecraft's SignRenderer (net.minecraft.client.renderer.blockentity): a standing sign, board on a post.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.ModelPart;

public class SignRenderer extends AbstractSignRenderer {
    public SignRenderer() {
        super(new ModelPart().addBox(0, 8, 7, 16, 16, 9).addBox(7, 0, 7, 9, 8, 9), "textures/entity/signs/oak.png", 0.75f);
    }
}
