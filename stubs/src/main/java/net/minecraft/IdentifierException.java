// Stand-in for Minecraft's IdentifierException (host program, not rebuilt): only what this project calls.
package net.minecraft;

public class IdentifierException extends RuntimeException {
    public IdentifierException(String message) {
        super(message);
    }
}
