// Stand-in for Minecraft's ServerAdvancementManager (host program, not rebuilt): the server's advancements by id. The
// advancement files are not read: it holds those added.
package net.minecraft.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new ConcurrentHashMap<>();

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }

    /**
     * The game's manager has no add; its advancements come only from the data files.
     */
    public AdvancementHolder add(Identifier id) { return advancements.computeIfAbsent(id, AdvancementHolder::new); }
}
