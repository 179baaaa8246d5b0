// Stand-in for Minecraft's PlayerRideableJumping (host program, not rebuilt): a mount whose rider can make it jump.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    void onPlayerJump(int power);

    boolean canJump();

    void handleStartJump(int power);

    void handleStopJump();

    default int getJumpCooldown() { return 0; }
}
