// Stand-in for Fabric API's ClientRecipeSynchronizedEvent (host program, not rebuilt): fired when the client has
// received the recipes the server synchronizes.
package net.fabricmc.fabric.api.client.recipe.v1.sync;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.crafting.RecipeMap;

@FunctionalInterface
public interface ClientRecipeSynchronizedEvent {
    Event<ClientRecipeSynchronizedEvent> EVENT = EventFactory.createArrayBacked(ClientRecipeSynchronizedEvent.class,
        listeners -> (client, recipes) -> { for (ClientRecipeSynchronizedEvent listener : listeners) listener.onRecipesSynchronized(client, recipes); });

    void onRecipesSynchronized(Minecraft client, RecipeMap recipes);
}
