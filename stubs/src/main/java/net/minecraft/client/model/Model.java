// Stand-in for Minecraft's Model (net.minecraft.client.model): a root part posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class Model<S> {
    private final ModelPart root;

    public Model(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /** Poses the parts for [state]; the stand-in's models have nothing to move. */
    public void setupAnim(S state) {
    }
}
