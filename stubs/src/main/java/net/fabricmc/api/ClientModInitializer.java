// Stand-in for Fabric Loader's ClientModInitializer (host program, not rebuilt): only what this project calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
