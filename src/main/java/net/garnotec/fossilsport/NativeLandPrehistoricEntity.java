/*
 * Land prehistoric entity that takes its profile from its registered entity type id. It uses that
 * profile to shrink its hitbox while sleeping and to shift its voice pitch.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public final class NativeLandPrehistoricEntity extends NativePrehistoricEntity {
    public NativeLandPrehistoricEntity(EntityType<? extends NativeLandPrehistoricEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public PrehistoricProfile profile() {
        // The type path names the profile, and the id must also be in the fossil namespace;
        // otherwise every lookup throws, including those made from the size and pitch methods.
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        PrehistoricProfile profile = PrehistoricProfile.find(id.getPath());
        if (profile == null || !id.getNamespace().equals("fossil")) {
            throw new IllegalStateException("No native prehistoric profile for " + id);
        }
        return profile;
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions base = super.getDefaultDimensions(pose);
        if (!isSleeping()) {
            return base;
        }
        // scale takes width then height, so a sleeping GASTORNIS becomes 1.4 times as wide and 0.4
        // times as tall; other profiles keep the base size.
        return switch (profile()) {
            case PHORUSRHACOS -> base.scale(1.2F, 0.5F);
            case GASTORNIS -> base.scale(1.4F, 0.4F);
            case KELENKEN -> base.scale(1.5F, 0.4F);
            default -> base;
        };
    }

    @Override
    public float getVoicePitch() {
        float base = super.getVoicePitch();
        // Multiplies the inherited pitch, so KELENKEN sounds at half pitch and TITANIS at three
        // quarters.
        return base * switch (profile()) {
            case GASTORNIS -> 1.25F;
            case TITANIS -> 0.75F;
            case KELENKEN -> 0.5F;
            default -> 1F;
        };
    }
}
