// Stand-in for Minecraft's Camera (net.minecraft.client): only what Mobium and the renderer stand-in use.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the view is: a position and two angles in degrees. */
public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float xRot;
    private float yRot;

    public Vec3 position() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
