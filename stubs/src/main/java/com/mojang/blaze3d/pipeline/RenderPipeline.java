// Stand-in for Mojang's RenderPipeline (host program's renderer, not rebuilt): a named pipeline; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
