// Stand-in for Minecraft's Screenshot (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.File;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

/** Reads the render target into an image; nothing is drawn, so the image is opaque black. */
public class Screenshot {
    private Screenshot() {
    }

    public static void takeScreenshot(RenderTarget target, Consumer<NativeImage> callback) {
        NativeImage image = new NativeImage(target.width, target.height, false);
        for (int y = 0; y < target.height; y++) {
            for (int x = 0; x < target.width; x++) image.setPixel(x, y, 0xFF000000);
        }
        callback.accept(image);
    }

    /** Saves the target to gameDirectory/screenshots/name and reports the outcome to the callback. */
    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> callback) {
        takeScreenshot(target, image -> {
            File file = new File(new File(gameDirectory, "screenshots"), name);
            try (image) {
                image.writeToFile(file.toPath());
                callback.accept(Component.literal("Saved screenshot as " + file.getName()));
            } catch (Exception e) {
                callback.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
            }
        });
    }
}
