// Stand-in for Minecraft's Bucketable (host program, not rebuilt): a mob that can be caught in a bucket, its data
// kept in the bucket item's entity data.
package net.minecraft.world.entity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public interface Bucketable {
    boolean fromBucket();

    void setFromBucket(boolean fromBucket);

    void saveToBucketTag(ItemStack stack);

    void loadFromBucketTag(CompoundTag tag);

    ItemStack getBucketItemStack();

    SoundEvent getPickupSound();

    /** Writes the mob's name, AI switch, silence, gravity, glow, invulnerability and health into the bucket. */
    static void saveDefaultDataToBucketTag(Mob mob, ItemStack stack) {
        if (mob.hasCustomName()) stack.set(DataComponents.CUSTOM_NAME, mob.getCustomName());
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
            if (mob.isNoAi()) tag.putBoolean("NoAI", true);
            if (mob.isSilent()) tag.putBoolean("Silent", true);
            if (mob.isNoGravity()) tag.putBoolean("NoGravity", true);
            if (mob.isCurrentlyGlowing()) tag.putBoolean("Glowing", true);
            if (mob.isInvulnerable()) tag.putBoolean("Invulnerable", true);
            tag.putFloat("Health", mob.getHealth());
        });
    }

    static void loadDefaultDataFromBucketTag(Mob mob, CompoundTag tag) {
        tag.getBoolean("NoAI").ifPresent(mob::setNoAi);
        tag.getBoolean("Silent").ifPresent(mob::setSilent);
        tag.getBoolean("NoGravity").ifPresent(mob::setNoGravity);
        tag.getBoolean("Glowing").ifPresent(mob::setGlowingTag);
        tag.getBoolean("Invulnerable").ifPresent(mob::setInvulnerable);
        tag.getFloat("Health").ifPresent(mob::setHealth);
    }
}
