// Stand-in for GeckoLib's RawAnimation (outside mod, not rebuilt): a sequence of named animations to play, each once,
// looped or held on its last frame.
package com.geckolib.animation;

import com.geckolib.cache.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    /**
     * This stub builds only played, looped and held stages, unlike GeckoLib, whose RawAnimation
     * also offers thenWait and thenPlayXTimes.
     */
    public RawAnimation thenPlay(String animationName) { return then(animationName, Animation.LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String animationName) { return then(animationName, Animation.LoopType.LOOP); }
    public RawAnimation thenPlayAndHold(String animationName) { return then(animationName, Animation.LoopType.HOLD_ON_LAST_FRAME); }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() { return List.copyOf(stages); }

    @Override public boolean equals(Object other) { return other instanceof RawAnimation raw && raw.stages.equals(stages); }
    @Override public int hashCode() { return stages.hashCode(); }
    @Override public String toString() { return "RawAnimation" + stages; }

    public record Stage(String animationName, Animation.LoopType loopType) {}
}
