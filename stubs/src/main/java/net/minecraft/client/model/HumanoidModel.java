// Stand-in for Minecraft's HumanoidModel (net.minecraft.client.model): a model with arms that hold poses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<S> extends Model<S> {
    public HumanoidModel(ModelPart root) {
        super(root);
    }

    public enum ArmPose {
        EMPTY,
        ITEM,
        BLOCK
    }
}
