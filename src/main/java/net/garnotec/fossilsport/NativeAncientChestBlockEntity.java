/*
 * Drives a key-locked chest through four phases. Holding an ancient key unlocks it, a second
 * interaction starts the lid opening, tick raises lidTimer to 91 and drops rewards on the server,
 * then counts back to 0 and relocks. rewardMask records which rewards were granted, so a failed
 * spawn is retried on later ticks without repeating earlier drops. Phase, timer and mask are saved
 * and sent to clients through the update tag.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class NativeAncientChestBlockEntity extends BlockEntity {
    /**
     * Phases must stay contiguous from LOCKED to CLOSING because loading clamps to that range.
     */
    public static final int LOCKED=0; public static final int UNLOCKED=1; public static final int OPENING=2; public static final int CLOSING=3;
    private int phase; private int lidTimer; private int rewardMask;

    public NativeAncientChestBlockEntity(BlockPos pos, BlockState state) {
        super(FossilsProgression.CHEST_ENTITY, pos, state);
    }

    public int phase() { return phase; }
    public int lidTimer() { return lidTimer; }
    public int rewardMask() { return rewardMask; }

    public void interact(Player player, InteractionHand hand) {
        if (level instanceof ServerLevel) {
            ItemStack held=player.getItemInHand(hand);
            if (phase==LOCKED && held.is(FossilsProgression.ANCIENT_KEY)) {
                // Clearing the mask makes each unlock grant the full reward set again.
                phase=UNLOCKED; rewardMask=0;
                // Takes one key from the held stack.
                FossilsInventory.consumeHeld(player,hand,held,1);
                synchronize();
            } else if (phase==UNLOCKED) {
                phase=OPENING;
                // Starting at 1 gives 90 ticks of opening before the timer reaches 91.
                lidTimer=1;
                synchronize();
            }
        }
    }

    public void tick() {
        if (level==null) return;
        if (phase==OPENING) {
            lidTimer=Math.min(91,lidTimer+1);
            if (lidTimer>=91) {
                // A failed drop leaves the chest OPENING with the timer at 91, so each following
                // tick retries releaseRewards; on the client the check is skipped.
                if (level instanceof ServerLevel server && !releaseRewards(server)) {
                    setChanged();
                    return;
                }
                phase=CLOSING;
                synchronize();
            }
            if (!level.isClientSide()) setChanged();
        } else if (phase==CLOSING) {
            // Closing counts down from 91, taking 91 ticks before relocking.
            lidTimer=Math.max(0,lidTimer-1);
            if (lidTimer==0) { phase=LOCKED; synchronize(); }
            if (!level.isClientSide()) setChanged();
        }
    }

    // Bits 0-2 mark dropped reward items, bit 3 marks the experience award.
    private boolean releaseRewards(ServerLevel server) {
        // Index i maps to bit 1 << i: clock 1, helmet 2, ancient javelin 4.
        Item[] rewards={FossilsProgression.ANCIENT_CLOCK,FossilsEquipment.HELMET,FossilsEquipment.JAVELINS.get(JavelinItem.Kind.ANCIENT)};
        for (int i=0;i<rewards.length;i++) {
            int bit=1<<i;
            if ((rewardMask&bit)!=0) continue;
            // Each reward spawns centred half a block above the chest top with an upward speed of
            // 0.1.
            ItemEntity entity=new ItemEntity(server,worldPosition.getX()+.5,worldPosition.getY()+1,worldPosition.getZ()+.5,new ItemStack(rewards[i]),0,.1D,0);
            // Returning early leaves later bits clear, so the next call resumes at the first
            // ungranted reward.
            if (!server.addFreshEntity(entity)) return false;
            rewardMask|=bit; setChanged();
        }
        if ((rewardMask&8)==0) {
            // Grants 200 experience at the block centre, once per unlock.
            ExperienceOrb.award(server,Vec3.atCenterOf(worldPosition),200);
            rewardMask|=8; setChanged();
        }
        return true;
    }

    /**
     * Server only; marks the data changed and sends a block update so clients receive the update
     * tag.
     */
    private void synchronize() { if (level instanceof ServerLevel) { setChanged(); level.sendBlockUpdated(worldPosition,getBlockState(),getBlockState(),Block.UPDATE_CLIENTS); } }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output); output.putInt("ChestPhase",phase); output.putInt("LidTimer",lidTimer); output.putInt("RewardMask",rewardMask);
    }

    @Override protected void loadAdditional(ValueInput input) {
        // Clamps bad saved values: phase to 0..3, timer to 0..91, and the mask to its low four
        // bits, so a stored 0x1F loads as 0x0F.
        super.loadAdditional(input); phase=Math.clamp(input.getIntOr("ChestPhase",LOCKED),LOCKED,CLOSING); lidTimer=Math.clamp(input.getIntOr("LidTimer",0),0,91); rewardMask=input.getIntOr("RewardMask",0)&0x0F;
    }

    /**
     * Sends the full saved data so clients get phase, timer and mask for rendering.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
