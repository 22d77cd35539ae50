// Stand-in for Minecraft's ItemDisplayContext (net.minecraft.world.item): only what Mobium and the world stand-in use.
package net.minecraft.world.item;

/** Where an item is shown, which picks its model transform. */
public enum ItemDisplayContext {
    NONE("none"), THIRD_PERSON_LEFT_HAND("thirdperson_lefthand"), THIRD_PERSON_RIGHT_HAND("thirdperson_righthand"),
    FIRST_PERSON_LEFT_HAND("firstperson_lefthand"), FIRST_PERSON_RIGHT_HAND("firstperson_righthand"), HEAD("head"),
    GUI("gui"), GROUND("ground"), FIXED("fixed"), ON_SHELF("on_shelf");

    private final String name;

    ItemDisplayContext(String name) {
        this.name = name;
    }

    public String getSerializedName() {
        return name;
    }

    public static ItemDisplayContext byName(String name) {
        for (ItemDisplayContext c : values()) if (c.name.equals(name)) return c;
        return NONE;
    }
}
