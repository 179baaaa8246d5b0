// Stand-in for Lithostitched's StructurePoolAccess (outside mod, not rebuilt): what Lithostitched adds to a template
// pool: its compiled templates.
package dev.worldgen.lithostitched.impl.duck;

import dev.worldgen.lithostitched.impl.worldgen.structure.LithostitchedTemplates;

public interface StructurePoolAccess {
    LithostitchedTemplates getLithostitchedTemplates();
}
