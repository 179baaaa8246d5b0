/*
 * Manages a fish that closes into its shell through a synced IN_SHELL flag and a server-side
 * countdown. A successful hit, or any tick out of water, closes the shell and restarts the
 * countdown; back in water it opens when the countdown runs out. While shut it takes a quarter of
 * the damage, gets no travel input and its navigation is stopped every tick. Only the remaining
 * ticks are saved, and loading reopens or closes the shell from that count.
 */
package net.garnotec.fossilsport;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The nautilus withdraws into its shell when hurt, or when stranded, and then neither moves nor
 * takes much harm until it comes out again. A piece of flint coaxes it out at once.
 */
public final class NativeNautilusEntity extends NativeFishEntity {
    /**
     * Synced so that both client and server can read the shell state.
     */
    private static final EntityDataAccessor<Boolean> IN_SHELL =
            SynchedEntityData.defineId(NativeNautilusEntity.class, EntityDataSerializers.BOOLEAN);
    /** Ticks a startled nautilus stays in its shell. */
    private static final int SHELL_TICKS = 200;
    /**
     * Counts down only while shut, and is zeroed whenever the shell opens.
     */
    private int shellTicks;

    public NativeNautilusEntity(EntityType<? extends NativeNautilusEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IN_SHELL, false);
    }

    public boolean inShell() {
        return entityData.get(IN_SHELL);
    }

    public boolean beached() {
        return !isInWater();
    }

    private void setInShell(boolean inShell) {
        entityData.set(IN_SHELL, inShell);
        if (!inShell) shellTicks = 0;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The shell takes three quarters of every blow.
        boolean hurt = super.hurtServer(level, source, inShell() ? amount * 0.25F : amount);
        // Every successful hit restarts the full 200-tick countdown.
        if (hurt && isAlive()) {
            setInShell(true);
            shellTicks = SHELL_TICKS;
        }
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide() || !isAlive()) return;
        // Out of water it stays shut; back in water it opens once the fright has passed.
        if (beached()) {
            setInShell(true);
            shellTicks = SHELL_TICKS;
        } else if (inShell() && --shellTicks <= 0) {
            setInShell(false);
        }
        // The path is dropped every tick while shut, so AI goals cannot move it.
        if (inShell()) getNavigation().stop();
    }

    @Override
    public void travel(Vec3 input) {
        // Shut in its shell it only drifts and sinks.
        super.travel(inShell() ? Vec3.ZERO : input);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (inShell() && player.getItemInHand(hand).is(Items.FLINT)) {
            // Flint opens the shell only on the server and only in water. On land the click is
            // still consumed and the shell stays shut; the flint itself is not used up.
            if (!level().isClientSide() && !beached()) {
                setInShell(false);
                playSound(SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // An open shell stores 0.
        output.putInt("ShellTicks", inShell() ? shellTicks : 0);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        shellTicks = Math.max(0, input.getIntOr("ShellTicks", 0));
        // The shell state comes from the stored count, so 0, a negative value or a missing key
        // loads open. A creature loaded out of water closes again on its first tick.
        setInShell(shellTicks > 0);
    }
}
