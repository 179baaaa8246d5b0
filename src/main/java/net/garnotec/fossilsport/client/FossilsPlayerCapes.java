/*
 * Holds only constants: two immutable profile-id sets and four cape and elytra texture identifiers
 * built through FossilsRegistry.id; nothing here changes at run time.
 */
package net.garnotec.fossilsport.client;

import java.util.Set;
import java.util.UUID;

import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.resources.Identifier;

/**
 * Capes and elytra of the mod's developers and contributors, given by FossilsCapeMixin to the
 * players whose profile id is listed here. The lists ship empty: no credited ids are known to
 * this port.
 */
public final class FossilsPlayerCapes {
    /**
     * Set.of() is immutable, so ids cannot be added at run time, and a membership test on an empty
     * set never matches any player.
     */
    public static final Set<UUID> DEV_UUIDS = Set.of();
    public static final Set<UUID> CONTRIBUTOR_UUIDS = Set.of();
    /**
     * Developer and contributor each get a cape texture and a matching elytra texture, all under
     * textures/cape.
     */
    public static final Identifier DEVELOPER_CAPE_TEXTURE = FossilsRegistry.id("textures/cape/developer_cape.png");
    public static final Identifier CONTRIBUTOR_CAPE_TEXTURE = FossilsRegistry.id("textures/cape/contributor_cape.png");
    public static final Identifier DEVELOPER_ELYTRA_TEXTURE = FossilsRegistry.id("textures/cape/developer_elytra.png");
    public static final Identifier CONTRIBUTOR_ELYTRA_TEXTURE = FossilsRegistry.id("textures/cape/contributor_elytra.png");

    /**
     * The class only holds constants.
     */
    private FossilsPlayerCapes() {
    }
}
