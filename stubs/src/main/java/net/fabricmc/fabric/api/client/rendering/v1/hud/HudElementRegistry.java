// Stand-in for Fabric API's HudElementRegistry (host program, not rebuilt): the HUD elements mods attach, each kept
// with the element it follows.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, Attached> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static synchronized void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, new Attached(after, element)) != null) throw new IllegalArgumentException("Duplicate HUD element: " + id);
    }

    /** The element attached under this id, or null. */
    public static synchronized HudElement element(Identifier id) {
        Attached attached = ELEMENTS.get(id);
        return attached == null ? null : attached.element();
    }

    /** Every attached element by id, in the order they were attached. */
    public static synchronized Map<Identifier, Attached> attached() { return Map.copyOf(ELEMENTS); }

    public record Attached(Identifier after, HudElement element) {}
}
