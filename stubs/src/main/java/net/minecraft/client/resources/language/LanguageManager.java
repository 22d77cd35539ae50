// Stand-in for Minecraft's LanguageManager (net.minecraft.client.resources.language): only what Mobium calls.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public void setSelected(String code) {
        this.selected = code;
    }

    public String getSelected() {
        return selected;
    }
}
