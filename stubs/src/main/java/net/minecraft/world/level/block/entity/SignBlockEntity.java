// Stand-in for Minecraft's SignBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityTypes.SIGN, pos, state);
    }

    protected SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SignText getText(SignTextSlot slot) {
        return slot == SignTextSlot.FRONT ? frontText : backText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        return true;
    }

    @Override
    public void loadWithComponents(Map<String, Object> tag) {
        // Only front_text is read here, unlike Minecraft, which also reads back_text, so the back
        // keeps its previous text.
        if (tag.containsKey("front_text")) frontText = SignText.fromTag(tag.get("front_text"));
    }
}
