// Stand-in for Mod Menu's ModMenuApi (com.terraformersmc.modmenu.api): the `modmenu` entrypoint type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of the mod's config screen; the launcher's `modmenu <mod>` action calls create(currentScreen). */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
