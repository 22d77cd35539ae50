// Stand-in for Minecraft's AccessibilityOnboardingScreen (net.minecraft.client.gui.screens): only what Mobium calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The first-start accessibility prompt; closing it goes on to the title screen and is remembered. */
public class AccessibilityOnboardingScreen extends Screen {
    public AccessibilityOnboardingScreen() {
        super(Component.literal("Accessibility settings"));
    }

    @Override
    public void onClose() {
        minecraft.options.onboardAccessibility = false;
        minecraft.options.save();
        minecraft.gui.setScreen(new TitleScreen());
    }
}
