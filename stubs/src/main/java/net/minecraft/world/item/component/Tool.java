// Stand-in for Minecraft's Tool component (host program, not rebuilt): which blocks a tool mines and drops.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public float getMiningSpeed(BlockState state) {
        return rules.stream().filter(rule -> rule.speed.isPresent() && state.is(rule.blocks)).findFirst().flatMap(Rule::speed).orElse(defaultMiningSpeed);
    }

    public boolean isCorrectForDrops(BlockState state) {
        return rules.stream().filter(rule -> rule.correctForDrops.isPresent() && state.is(rule.blocks)).findFirst().flatMap(Rule::correctForDrops).orElse(false);
    }

    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        public static Rule deniesDrops(TagKey<Block> blocks) { return new Rule(blocks, Optional.empty(), Optional.of(false)); }
        public static Rule minesAndDrops(TagKey<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.of(true)); }
    }
}
