// Stand-in for Minecraft's ModelPart (net.minecraft.client.model.geom): the boxes of a model, in pixels (1/16 block).
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;

public class ModelPart {
    private final List<float[]> boxes = new ArrayList<>();

    public ModelPart addBox(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        boxes.add(new float[]{minX, minY, minZ, maxX, maxY, maxZ});
        return this;
    }

    public List<float[]> boxes() {
        return boxes;
    }
}
