// Stand-in for Minecraft's ItemQuads (net.minecraft.client.resources.model.geometry): the baked quads of one item model, one object per model.
package net.minecraft.client.resources.model.geometry;

public final class ItemQuads {
    private final String model;

    public ItemQuads(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return model;
    }
}
