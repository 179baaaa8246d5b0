// Stand-in for Mojang's InputConstants (host program, not rebuilt): only what this project calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYBOARD }
}
