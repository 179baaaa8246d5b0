/*
 * Adjusts Lithostitched's alternate jigsaw generator so pieces matched by FossilsJigsawRules can
 * go past its normal limits. One hook lets bottom pieces at the maximum depth still fetch child
 * pool elements. Two hooks in findValidChildPiece let overlapping section pieces ignore
 * bounding-box collisions and the size limit. The class is marked Pseudo and is not remapped, so
 * it applies only when that generator class is present, and it uses that library's own names.
 */
package net.garnotec.fossilsport.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.garnotec.fossilsport.FossilsJigsawRules;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Pseudo
@Mixin(targets = "dev.worldgen.lithostitched.impl.worldgen.structure.AlternateJigsawGenerator$StructurePoolGenerator", remap = false)
public abstract class FossilsLithostitchedJigsawMixin {
    /**
     * Depth limit of the generator, compared here with the depth argument passed to
     * getPoolElements.
     */
    @Shadow @Final private int maxSize;

    /** Bottom pieces at the size limit look up pools one level deeper. */
    @ModifyArg(
            method = "findAndTestChildCandidates",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/worldgen/lithostitched/impl/worldgen/structure/AlternateJigsawGenerator$StructurePoolGenerator;getPoolElements(Lnet/minecraft/resources/ResourceKey;Lorg/apache/commons/lang3/mutable/MutableObject;IZ)Ljava/util/List;"),
            index = 2)
    private int fossil$includeBasementPool(int depth, @Local(argsOnly = true) PoolElementStructurePiece source) {
        // Only the third getPoolElements argument changes. For example, with maxSize 7, a bottom
        // source at depth 7 passes 8, while depth 6 or a non-bottom source passes its depth
        // unchanged.
        return depth == maxSize && FossilsJigsawRules.bottom(source) ? depth + 1 : depth;
    }

    /** Overlapping section pieces may collide with other bounding boxes. */
    @ModifyExpressionValue(
            method = "findValidChildPiece",
            at = @At(value = "INVOKE", target = "Ldev/worldgen/lithostitched/impl/worldgen/poolelement/DelegatingConfig;allowBoundingBoxCollisions()Z"))
    private boolean fossil$allowSectionOverlap(boolean allowed,
                                               @Local(argsOnly = true) PoolElementStructurePiece source,
                                               @Local StructurePoolElement target) {
        // A collision allowance already granted by the config is kept. The rule can only add
        // permission, never withdraw it.
        return allowed || FossilsJigsawRules.overlappingSection(source, target);
    }

    /** Overlapping section pieces are not bound by the size limit. */
    @ModifyExpressionValue(
            method = "findValidChildPiece",
            at = @At(value = "FIELD", target = "Ldev/worldgen/lithostitched/impl/worldgen/structure/AlternateJigsawGenerator$StructurePoolGenerator;maxSize:I"))
    private int fossil$finishSection(int limit, @Local(argsOnly = true) PoolElementStructurePiece source,
                                     @Local StructurePoolElement target) {
        // Every read of maxSize in this method becomes Integer.MAX_VALUE for matching source and
        // target pairs, so the depth comparison against it cannot fail for them.
        return FossilsJigsawRules.overlappingSection(source, target) ? Integer.MAX_VALUE : limit;
    }
}
