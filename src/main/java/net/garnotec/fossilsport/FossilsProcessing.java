/*
 * Pure functions over integer stages and rolls for the analyzer, culture vat, sifter and
 * worktable. Callers keep each stage and pass it in, and every method returns the next stage, a
 * route or an output index without side effects.
 */
package net.garnotec.fossilsport;

public final class FossilsProcessing {

    /**
     * Values overlap between machines: 1 is both ANALYZING and WORKTABLE_LOADED, and 2 is both
     * READY and WORKTABLE_RESTORING, so a stage means something only together with its machine.
     */
    public static final int EMPTY = 0,
    ANALYZING = 1,
    READY = 2,
    MAX_VEIN_BLOCKS = 4,
    VEIN_ATTEMPTS = 20,
    WORKTABLE_LOADED = 1,
    WORKTABLE_RESTORING = 2,
    WORKTABLE_READY = 3;

    private FossilsProcessing() {}

    public enum AnalyzerRoute { TRY_EMPTY_HAND, START, PASS; }
    public enum CultureRoute { TRY_EMPTY_HAND, START, PASS; }
    public record CollectionResult(int nextStage, int produced){}

    public static AnalyzerRoute routeAnalyzer(int stage, boolean emptyHand, boolean fossilHeld) {
        // An empty hand always takes the empty-hand route at any stage, whereas the culture vat
        // takes it only when READY.
        if (emptyHand) return AnalyzerRoute.TRY_EMPTY_HAND;
        return stage == EMPTY && fossilHeld ? AnalyzerRoute.START : AnalyzerRoute.PASS;
    }

    public static CultureRoute routeCultureVat(int stage, boolean emptyHand, boolean dodoDnaHeld) {
        if (stage == READY && emptyHand) return CultureRoute.TRY_EMPTY_HAND;
        return stage == EMPTY && dodoDnaHeld ? CultureRoute.START : CultureRoute.PASS;
    }

    public static int finishAnalysis(int stage){
        return stage == ANALYZING ? READY : stage;
    }

    public static CollectionResult collect(int stage){
        // Collecting from READY yields EMPTY and one product; any other stage is returned
        // unchanged with nothing produced.
        return stage != READY ? new CollectionResult(stage, 0): new CollectionResult(EMPTY, 1);
    }

    public static int sifterOutput(int input, int roll){
        // floorMod maps negative rolls into 0 to 99, so -1 becomes 99 and yields output 3.
        roll = Math.floorMod(roll, 100);
        if (input == 1){
            // Input 1 gives 1 at 35%, 0 at 25%, 2 at 25% and 3 at 15%; input 2 and other inputs
            // shift these bands below, and 3 stays at 15% throughout.
            return roll < 35 ? 1 : roll < 60 ? 0 : roll < 85 ? 2 : 3;
        }
        if (input == 2){
            return roll < 35 ? 2 : roll < 65 ? 0 : roll < 85 ? 1 : 3;
        }
        return roll < 40 ? 0 : roll < 65 ? 1 : roll < 85 ? 2 : 3;
    }

    public static int startWorktable(int stage, boolean relicHeld, boolean goldHeld){
        // A relic loads only an empty table, and gold advances only a loaded one; anything else
        // leaves the stage as it was.
        if (stage == EMPTY && relicHeld) return WORKTABLE_LOADED;
        return stage == WORKTABLE_LOADED && goldHeld ? WORKTABLE_RESTORING : stage;
    }

    public static int finishWorktable(int stage){
        return stage == WORKTABLE_RESTORING ? WORKTABLE_READY : stage;
    }
}
