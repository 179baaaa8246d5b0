// Stand-in for TerraBlender's TerraBlenderApi (outside mod, not rebuilt): the "terrablender" entrypoint.
package terrablender.api;

public interface TerraBlenderApi {
    default void onTerraBlenderInitialized() {}
}
