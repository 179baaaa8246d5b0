// Stand-in for Minecraft's CameraType (host program, not rebuilt): first or third person.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    /**
     * No THIRD_PERSON_FRONT, unlike the game.
     */
    THIRD_PERSON_BACK;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
}
