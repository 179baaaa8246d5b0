/*
 * Barrel stage codes and the steps between them: insert or routeBarrelItem start a fermentation,
 * finishFermentation makes it ready, and collect empties the barrel and names the wine. Callers
 * store the stage; press separately computes how many grapes one juice costs.
 */
package net.garnotec.vineryport;

/** Pure Vinery press/fermentation transitions. */
public final class VineryProcessing {
    public static final int GRAPES_PER_JUICE = 4;
    public static final int EMPTY = 0;
    public static final int RED_FERMENTING = 1;
    public static final int WHITE_FERMENTING = 2;
    public static final int RED_READY = 3;
    public static final int WHITE_READY = 4;
    public static final int APPLE_FERMENTING = 5;
    public static final int APPLE_READY = 6;

    private VineryProcessing() {}

    public enum BarrelItemRoute {
        TRY_EMPTY_HAND, START_RED, START_WHITE, START_APPLE, PASS
    }

    public static PressResult press(int availableGrapes, boolean creativeInfinite) {
        // Example: 7 grapes are accepted, with 4 consumed and 1 juice; 3 grapes are rejected and
        // consume nothing. In creative-infinite mode EMPTY (0) is reused as the consumed count.
        if (availableGrapes < GRAPES_PER_JUICE) return new PressResult(false, EMPTY, 0);
        return new PressResult(true, creativeInfinite ? EMPTY : GRAPES_PER_JUICE, 1);
    }


    public static int insert(boolean red, int stage) {
        // Only red or white can be started here, and a barrel that is not empty keeps its stage.
        return stage == EMPTY ? (red ? RED_FERMENTING : WHITE_FERMENTING) : stage;
    }

    public static BarrelItemRoute routeBarrelItem(int stage, boolean empty,
        boolean redGrapeJuice, boolean whiteGrapeJuice, boolean appleJuice) {
        // Checks run in order: an empty hand comes first whatever the stage, then an occupied
        // barrel passes, and red juice takes priority over white and apple if several flags are
        // true.
        if (empty) return BarrelItemRoute.TRY_EMPTY_HAND;
        if (stage != EMPTY) return BarrelItemRoute.PASS;
        if (redGrapeJuice) return BarrelItemRoute.START_RED;
        if (whiteGrapeJuice) return BarrelItemRoute.START_WHITE;
        if (appleJuice) return BarrelItemRoute.START_APPLE;
        return BarrelItemRoute.PASS;
    }

    public static int finishFermentation(int stage) {
        return switch (stage) {
            case RED_FERMENTING -> RED_READY;
            case WHITE_FERMENTING -> WHITE_READY;
            case APPLE_FERMENTING -> APPLE_READY;
            // Empty and ready stages stay unchanged.
            default -> stage;
        };
    }

    public static CollectionResult collect(int stage) {
        return switch (stage) {
            case RED_READY -> new CollectionResult("red_wine", EMPTY, 1);
            case WHITE_READY -> new CollectionResult("solaris_wine", EMPTY, 1);
            case APPLE_READY -> new CollectionResult("apple_wine", EMPTY, 1);
            // A stage that is not ready yields no item, keeps its stage and produces 0.
            default -> new CollectionResult(null, stage, 0);
        };
    }

    public record PressResult(boolean accepted, int consumed, int produced) {}
    public record CollectionResult(String itemName, int nextStage, int produced) {}

}
