// Stand-in for Minecraft's StructurePiecesBuilder (host program, not rebuilt): collects the pieces of a structure.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    public List<StructurePiece> pieces() { return List.copyOf(pieces); }
    public boolean isEmpty() { return pieces.isEmpty(); }
}
