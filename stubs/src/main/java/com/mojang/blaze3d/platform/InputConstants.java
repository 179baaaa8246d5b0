// Stand-in for Mojang's InputConstants (host program, not rebuilt): only what this project calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_LALT = 342;

    private InputConstants() {}

    public enum Type { KEYBOARD }
}
