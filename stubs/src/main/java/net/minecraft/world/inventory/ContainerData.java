// Stand-in for Minecraft's ContainerData (host program, not rebuilt): numbers a menu shows, such as progress.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
