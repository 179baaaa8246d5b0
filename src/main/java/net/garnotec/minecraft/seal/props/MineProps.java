/*
 * Registers one block and a matching block item for each definition loaded from MinePropCatalog,
 * all under the garnotec_instances namespace, and then registers the tool rack block entity type.
 * The static fields are initialized in order, so ITEMS runs the registration loop before TOOL_RACK
 * looks up the mine_tool_rack block by id. That block must be among the catalog definitions for
 * the lookup to find it. Callers read the registered items through items().
 */
package net.garnotec.minecraft.seal.props;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public final class MineProps {
  private static final List<Item> ITEMS = register();

  public static final BlockEntityType<ToolRackBlockEntity> TOOL_RACK =
    Registry.register(
      BuiltInRegistries.BLOCK_ENTITY_TYPE,
      Identifier.parse("garnotec_instances:mine_tool_rack"),
      new BlockEntityType<>(
        ToolRackBlockEntity::new,
        Set.of(BuiltInRegistries.BLOCK.getValue(Identifier.parse("garnotec_instances:mine_tool_rack")))));

  private static List<Item> register() {
    List<Item> items = new ArrayList<>();
    for (var def : MinePropCatalog.load()) {
      var id = Identifier.fromNamespaceAndPath("garnotec_instances", def.id());
      var properties = BlockBehaviour.Properties.of()
        .setId(ResourceKey.create(Registries.BLOCK, id))
        .strength(def.hardness(), def.resistance())
        .pushReaction(PushReaction.POPPED)
        .sound(def.material().equals("wood") ? SoundType.WOOD : SoundType.METAL)
        .lightLevel(state -> def.light());
      // Non-structural props are marked as not occluding their neighbours' faces. The collared log
      // is too, even though it is structural.
      if (!def.support().equals("structural") || def.id().equals("mine_collared_log")) properties.noOcclusion();
      Block block =
        switch (def.id()) {
          case "mine_tool_rack" -> new ToolRackBlock(properties, def);
          case "mine_handwheel" -> new HandwheelBlock(properties, def);
          // The logs become plain rotated pillars without the definition. Their push reaction
          // replaces the earlier POPPED, so pistons move them instead of breaking them.
          case "mine_banded_log", "mine_collared_log" ->
            new RotatedPillarBlock(properties.pushReaction(PushReaction.PUSH_PULL));
          default -> new MinePropBlock(properties, def);
        };
      // The item is built on the instance that register returns, so it points at the registered
      // block.
      Block registered = Registry.register(BuiltInRegistries.BLOCK, id, block);
      items.add(
        Registry.register(
          BuiltInRegistries.ITEM,
          id,
          new BlockItem(
            registered,
            new Item.Properties()
              .setId(ResourceKey.create(Registries.ITEM, id))
              .useBlockDescriptionPrefix())));
    }
    // List.copyOf returns an unmodifiable list, so items() cannot be used to change the registered
    // set.
    return List.copyOf(items);
  }

  public static List<Item> items() {
    return ITEMS;
  }

  private MineProps() {}
}
