// Stand-in for Fabric Loader's ModInitializer (host program, not rebuilt): only what this project calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
