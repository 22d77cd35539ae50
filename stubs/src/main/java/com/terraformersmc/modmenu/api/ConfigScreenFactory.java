// Stand-in for Mod Menu's ConfigScreenFactory (com.terraformersmc.modmenu.api): only what Mobium calls.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
