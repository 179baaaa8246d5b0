// Stand-in for TerraBlender's RegionType (outside mod, not rebuilt): the dimension a region is for.
package terrablender.api;

/**
 * TerraBlender also has NETHER.
 */
public enum RegionType { OVERWORLD }
