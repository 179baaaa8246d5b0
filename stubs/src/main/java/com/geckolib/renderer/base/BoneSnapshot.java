// Stand-in for GeckoLib's BoneSnapshot (outside mod, not rebuilt): a bone's rotation (radians) and scale for one
// render pass.
package com.geckolib.renderer.base;

public final class BoneSnapshot {
    private final String name;
    private float rotX, rotY, rotZ;
    private float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;

    public BoneSnapshot(String name) {
        this.name = name;
    }

    public String name() { return name; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }

    public BoneSnapshot setRotX(float rotX) { this.rotX = rotX; return this; }
    public BoneSnapshot setRotZ(float rotZ) { this.rotZ = rotZ; return this; }

    public BoneSnapshot setRotation(float rotX, float rotY, float rotZ) {
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        return this;
    }
}
