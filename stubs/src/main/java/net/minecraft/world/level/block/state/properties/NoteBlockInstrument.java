// Stand-in for Minecraft's NoteBlockInstrument (host program, not rebuilt): the sound a note block makes.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum NoteBlockInstrument implements StringRepresentable {
    /**
     * This stub lacks Minecraft's mob-head instruments.
     */
    HARP, BASEDRUM, SNARE, HAT, BASS, FLUTE, BELL, GUITAR, CHIME, XYLOPHONE, IRON_XYLOPHONE, COW_BELL, DIDGERIDOO, BIT, BANJO, PLING;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
