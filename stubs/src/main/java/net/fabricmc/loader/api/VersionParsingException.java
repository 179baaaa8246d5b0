// Stand-in for Fabric Loader's VersionParsingException (host program, not rebuilt): only what this project calls.
package net.fabricmc.loader.api;

public class VersionParsingException extends Exception {
    public VersionParsingException(String message) {
        super(message);
    }
}
