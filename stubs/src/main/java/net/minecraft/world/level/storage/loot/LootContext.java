// Stand-in for Minecraft's LootContext (host program, not rebuilt): one loot roll: its level, random and values.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Holds only params and random; Minecraft's also tracks visited elements to stop loops and
 * resolves registry holders.
 */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public ServerLevel getLevel() { return params.level(); }
    public RandomSource getRandom() { return random; }
    public LootParams params() { return params; }
    public <T> T getOptional(ContextKey<T> key) { return params.getOptionalParameter(key); }
    public boolean hasParameter(ContextKey<?> key) { return params.params().containsKey(key); }

    /** Which entity of the roll a function or condition looks at. */
    public enum EntityTarget implements StringRepresentable {
        THIS("this", LootContextParams.THIS_ENTITY),
        ATTACKER("attacker", LootContextParams.ATTACKING_ENTITY),
        DIRECT_ATTACKER("direct_attacker", LootContextParams.DIRECT_ATTACKING_ENTITY),
        ATTACKING_PLAYER("attacking_player", LootContextParams.LAST_DAMAGE_PLAYER);

        public static final Codec<EntityTarget> CODEC = Codec.STRING.comapFlatMap(name -> {
            for (EntityTarget target : values()) if (target.name.equals(name)) return com.mojang.serialization.DataResult.success(target);
            return com.mojang.serialization.DataResult.error(() -> "Unknown entity target " + name);
        }, EntityTarget::getSerializedName);

        private final String name;
        private final ContextKey<? extends Entity> param;

        EntityTarget(String name, ContextKey<? extends Entity> param) {
            this.name = name;
            this.param = param;
        }

        public ContextKey<? extends Entity> contextParam() { return param; }
        @Override public String getSerializedName() { return name; }
    }
}
