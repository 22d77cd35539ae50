// Stand-in for Minecraft's LivingEntity (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An entity with equipment and a body. Used as it is for every mob type the stand-in does not
 * know; such a mob strolls around unless it was summoned with NoAI.
 */
public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Random random = new Random();
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public int hurtTime;
    public int deathTime;
    private boolean noAi;
    private boolean baby;
    private double targetX = Double.NaN, targetZ = Double.NaN;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public boolean isBaby() {
        return baby;
    }

    @Override
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        super.snapTo(x, y, z, yRot, xRot);
        yBodyRot = yBodyRotO = yHeadRot = yHeadRotO = yRot;
    }

    @Override
    public void baseTick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        super.baseTick();
    }

    /** Plain mobs with AI walk slowly towards a random nearby point, then pick another. */
    @Override
    public void tick() {
        if (noAi || getClass() != LivingEntity.class) return;
        if (Double.isNaN(targetX) || Math.abs(targetX - getX()) + Math.abs(targetZ - getZ()) < 0.2 || random.nextInt(200) == 0) {
            targetX = getX() + random.nextDouble() * 6 - 3;
            targetZ = getZ() + random.nextDouble() * 6 - 3;
        }
        double dx = targetX - getX(), dz = targetZ - getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length < 1e-6) return;
        double step = Math.min(0.1, length);
        setPos(getX() + dx / length * step, getY(), getZ() + dz / length * step);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    /** Reads NoAI, IsBaby, equipment:{head:{...},...} or ArmorItems/HandItems. */
    @Override
    protected void readAdditionalSaveData(Map<String, Object> tag) {
        if (tag.containsKey("NoAI")) noAi = flag(tag.get("NoAI"));
        if (tag.containsKey("IsBaby")) baby = flag(tag.get("IsBaby"));
        Object equipmentTag = tag.get("equipment");
        if (equipmentTag instanceof Map) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                Object item = ((Map<?, ?>) equipmentTag).get(slot.getName());
                if (item != null) setItemSlot(slot, ItemStack.fromTag(item));
            }
        }
        Object armor = tag.get("ArmorItems");
        if (armor instanceof List) {
            EquipmentSlot[] order = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
            List<?> list = (List<?>) armor;
            for (int i = 0; i < Math.min(4, list.size()); i++) setItemSlot(order[i], ItemStack.fromTag(list.get(i)));
        }
        Object hands = tag.get("HandItems");
        if (hands instanceof List) {
            List<?> list = (List<?>) hands;
            if (list.size() > 0) setItemSlot(EquipmentSlot.MAINHAND, ItemStack.fromTag(list.get(0)));
            if (list.size() > 1) setItemSlot(EquipmentSlot.OFFHAND, ItemStack.fromTag(list.get(1)));
        }
    }
}
