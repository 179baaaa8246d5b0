// Stand-in for GeckoLib's AnimationController (outside mod, not rebuilt): a named controller whose handler picks the
// animation to play, with its triggerable animations and keyframe handlers. It keeps the animation set and the one
// triggered; nothing is played or drawn.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private ParticleKeyframeHandler<T> particleKeyframeHandler;
    private SoundKeyframeHandler<T> soundKeyframeHandler;
    private RawAnimation currentAnimation;
    private String triggeredAnimation;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() { return name; }
    public int transitionTicks() { return transitionTicks; }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public AnimationController<T> setParticleKeyframeHandler(ParticleKeyframeHandler<T> handler) {
        particleKeyframeHandler = handler;
        return this;
    }

    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) {
        soundKeyframeHandler = handler;
        return this;
    }

    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }

    /** Plays a registered triggerable animation; false when none has that name. */
    public boolean tryTriggerAnimation(String animationName) {
        RawAnimation animation = triggerableAnimations.get(animationName);
        if (animation == null) return false;
        triggeredAnimation = animationName;
        currentAnimation = animation;
        return true;
    }

    /** Asks the handler for this frame's animation, as the renderer does; a triggered animation plays instead. */
    public PlayState process(T animatable, boolean moving) {
        // A triggered animation is never cleared in this stub, so after any trigger the handler is
        // not asked again. GeckoLib clears the triggered animation once it finishes and goes back
        // to the handler.
        if (triggeredAnimation != null) return PlayState.CONTINUE;
        return handler.handle(new AnimationTest<>(animatable, this, moving));
    }

    public Map<String, RawAnimation> triggerableAnimations() { return Map.copyOf(triggerableAnimations); }
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }
    public String triggeredAnimation() { return triggeredAnimation; }
    public ParticleKeyframeHandler<T> particleKeyframeHandler() { return particleKeyframeHandler; }
    public SoundKeyframeHandler<T> soundKeyframeHandler() { return soundKeyframeHandler; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> state);
    }

    @FunctionalInterface
    public interface ParticleKeyframeHandler<A extends GeoAnimatable> {
        void handle(KeyframeEvent<A, ParticleKeyframeData> event);
    }

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> {
        void handle(KeyframeEvent<A, SoundKeyframeData> event);
    }

    /** A keyframe reached while an animation plays. */
    public record KeyframeEvent<A extends GeoAnimatable, D>(A animatable, double animationTick, AnimationController<A> controller, D keyframeData) {}

    public record ParticleKeyframeData(double startTick, String effect, String locator) {
        public String getEffect() { return effect; }
    }

    public record SoundKeyframeData(double startTick, String sound) {
        public String getSound() { return sound; }
    }
}
