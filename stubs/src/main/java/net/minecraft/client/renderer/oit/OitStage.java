// Stand-in for Minecraft's OitStage (net.minecraft.client.renderer.oit): the order-independent transparency stage of a phase; the solid pass has none.
package net.minecraft.client.renderer.oit;

public enum OitStage {
    ACCUMULATE
}
