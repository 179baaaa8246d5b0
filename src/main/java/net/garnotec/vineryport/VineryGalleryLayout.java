/*
 * Fixed gallery constants and a row-major mapping from an entry index to a grid position, with
 * spots six blocks apart.
 */
package net.garnotec.vineryport;

public final class VineryGalleryLayout {
    public static final int EXPECTED_BLOCKS = 134;
    public static final int COLUMNS = 16;
    public static final int SPACING = 6;
    public static final int ORIGIN_X = 2;
    public static final int ORIGIN_Z = 2;
    public static final int BASE_Y = 64;
    public static final int HOME_X = -4;
    public static final int HOME_Z = -4;

    private VineryGalleryLayout() {
    }

    public static GalleryPosition position(int index) {
        // Only indices 0 to 133 map. Index 17 is column 1, row 1, at (8, 8), and index 133 lands
        // at (32, 50).
        if (index < 0 || index >= EXPECTED_BLOCKS) {
            throw new IllegalArgumentException("Gallery index outside the pinned Vinery block surface: " + index);
        }
        int column = index % COLUMNS;
        int row = index / COLUMNS;
        return new GalleryPosition(ORIGIN_X + column * SPACING, ORIGIN_Z + row * SPACING);
    }

    public record GalleryPosition(int x, int z) {
    }
}
