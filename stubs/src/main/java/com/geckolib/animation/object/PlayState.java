// Stand-in for GeckoLib's PlayState (outside mod, not rebuilt): whether a controller keeps playing.
package com.geckolib.animation.object;

public enum PlayState { CONTINUE, STOP }
