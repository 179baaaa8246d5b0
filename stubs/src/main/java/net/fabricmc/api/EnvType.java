// Stand-in for Fabric Loader's EnvType (host program, not rebuilt): only what this project calls.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
