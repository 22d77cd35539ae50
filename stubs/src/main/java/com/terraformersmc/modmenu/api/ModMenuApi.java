// Stand-in for Mod Menu's ModMenuApi (com.terraformersmc.modmenu.api): the `modmenu` entrypoint type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
