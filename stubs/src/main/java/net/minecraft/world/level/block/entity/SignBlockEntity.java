// Stand-in for Minecraft's SignBlockEntity (host program, not rebuilt): the texts of a sign and whether it is waxed;
// each line is saved as its plain text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = SignText.EMPTY;
    private SignText backText = SignText.EMPTY;
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityTypes.SIGN, pos, state); }

    protected SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public SignText getText(SignTextSlot slot) { return slot == SignTextSlot.FRONT ? frontText : backText; }
    public SignText getFrontText() { return frontText; }
    public SignText getBackText() { return backText; }
    public boolean isWaxed() { return waxed; }
    /**
     * Marks nothing as changed here, unlike Minecraft, which marks the sign updated when the flag
     * flips.
     */
    public boolean setWaxed(boolean waxed) { boolean changed = this.waxed != waxed; this.waxed = waxed; return changed; }

    public boolean setText(SignText text, SignTextSlot slot) {
        if (slot == SignTextSlot.FRONT) frontText = text;
        else backText = text;
        setChanged();
        // True even when the new text equals the old, unlike Minecraft, which answers false and
        // marks nothing then.
        return true;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        write(output.child("front_text"), frontText);
        write(output.child("back_text"), backText);
        output.putBoolean("is_waxed", waxed);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        frontText = read(input.childOrEmpty("front_text"));
        backText = read(input.childOrEmpty("back_text"));
        waxed = input.getBooleanOr("is_waxed", false);
    }

    private static void write(ValueOutput output, SignText text) {
        for (int line = 0; line < 4; line++) output.putString("line" + line, text.getMessage(line).getString());
    }

    private static SignText read(ValueInput input) {
        SignText text = SignText.EMPTY.asMutable();
        for (int line = 0; line < 4; line++) text.setLine(line, Component.literal(input.getStringOr("line" + line, "")));
        return text.asImmutable();
    }
}
