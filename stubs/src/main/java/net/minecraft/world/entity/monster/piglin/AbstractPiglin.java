// Stand-in for Minecraft's AbstractPiglin (host program, not rebuilt): a piglin that turns zombified in the overworld
// unless immune.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Nothing here counts time in the overworld or turns it into a zombified piglin, unlike
 * Minecraft's AbstractPiglin, which converts after a while there.
 */
public abstract class AbstractPiglin extends Monster {
    private boolean immuneToZombification;

    protected AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }

    public void setImmuneToZombification(boolean immune) { immuneToZombification = immune; }
    protected boolean isImmuneToZombification() { return immuneToZombification; }
    protected abstract boolean canHunt();
    public abstract PiglinArmPose getArmPose();
    protected abstract void playConvertedSound();

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (immuneToZombification) output.putBoolean("IsImmuneToZombification", true);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        immuneToZombification = input.getBooleanOr("IsImmuneToZombification", false);
    }
}
