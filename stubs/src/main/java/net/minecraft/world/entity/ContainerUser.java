// Stand-in for Minecraft's ContainerUser (host program, not rebuilt): what opens a container: a player or a mob.
package net.minecraft.world.entity;

public interface ContainerUser {
    boolean hasContainerOpen(net.minecraft.world.level.block.entity.ContainerOpenersCounter counter, net.minecraft.core.BlockPos pos);

    double getContainerInteractionRange();

    default LivingEntity getLivingEntity() {
        if (this instanceof LivingEntity living) return living;
        throw new IllegalStateException("A container user must be a living entity");
    }
}
