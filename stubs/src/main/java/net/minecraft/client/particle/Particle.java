// Stand-in for Minecraft's Particle (host program, not rebuilt): a position, a speed and an age; each tick it ages
// and moves by its speed, and it is removed at the end of its lifetime. No gravity, friction or collisions.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double x, y, z;
    protected double xd, yd, zd;
    protected int age;
    protected int lifetime;
    protected boolean hasPhysics = true;
    protected float bbWidth = 0.6F, bbHeight = 1.8F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Speeds are kept as given; the game's constructor adds random spread and rescales them.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        x += xd;
        y += yd;
        z += zd;
    }

    public Particle scale(float scale) {
        setSize(0.2F * scale, 0.2F * scale);
        return this;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    protected void setSize(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    /**
     * Always full brightness here; the game reads the light at the particle's position.
     */
    public int getLightCoords(float partialTick) { return 0xF000F0; }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public int getLifetime() { return lifetime; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
}
