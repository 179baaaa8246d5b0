// Stand-in for Minecraft's Camera (host program, not rebuilt): follows an entity's eyes, or stands behind it when
// detached; move shifts it along its own forward, up and left axes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Entity entity;
    private boolean detached;
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;

    /** Places the camera for a frame, as the host does before drawing. */
    public void setup(Entity entity, boolean detached, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        alignWithEntity(partialTick);
    }

    protected void alignWithEntity(float partialTick) {
        xRot = entity.getXRot();
        yRot = entity.getYRot();
        // Ignores partialTick; the game interpolates between ticks.
        position = entity.getEyePosition();
        // Always 4 back; the game pulls closer when blocks are in the way.
        if (detached) move(-4.0F, 0.0F, 0.0F);
    }

    protected void move(float forward, float up, float left) {
        Vector3f offset = new Vector3f(left, up, forward).rotate(new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F));
        position = position.add(offset.x, offset.y, offset.z);
    }

    public Vec3 position() { return position; }
    public boolean isDetached() { return detached; }
    public Entity entity() { return entity; }
}
