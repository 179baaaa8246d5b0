// Stand-in for Fabric API's PoiHelper (outside library, not served): registers a point of interest type for every
// state of some blocks.
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class PoiHelper {
    private PoiHelper() {}

    public static Holder.Reference<PoiType> register(Identifier id, int ticketCount, int searchDistance, Block... blocks) {
        Set<BlockState> states = new LinkedHashSet<>();
        for (Block block : blocks) states.addAll(block.getStateDefinition().getPossibleStates());
        // Fabric API also maps each of these states to the new type for lookup by block state;
        // this stub only registers the type.
        return Registry.registerForHolder(BuiltInRegistries.POINT_OF_INTEREST_TYPE, id, new PoiType(Set.copyOf(states), ticketCount, searchDistance));
    }
}
