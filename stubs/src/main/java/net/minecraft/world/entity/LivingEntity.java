// Stand-in for Minecraft's LivingEntity (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot;
    public int hurtTime;
    public int deathTime;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /**
     * Fixed at RIGHT in this stub, whatever the entity's data says; in Minecraft a mob can be
     * left-handed and a player chooses their main arm.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        super.snapTo(x, y, z, yRot, xRot);
        yBodyRot = yRot;
    }

    /** Reads equipment:{head:{...},...}. */
    @Override
    public void load(Map<String, Object> tag) {
        Object equipmentTag = tag.get("equipment");
        if (equipmentTag instanceof Map) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                Object item = ((Map<?, ?>) equipmentTag).get(slot.getName());
                if (item != null) equipment.put(slot, ItemStack.fromTag(item));
            }
        }
    }
}
