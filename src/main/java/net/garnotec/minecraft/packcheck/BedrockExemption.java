package net.garnotec.minecraft.packcheck;

import java.util.UUID;

final class BedrockExemption {
    private BedrockExemption() {
    }

    /**
     * Decides whether a player is exempt. A null id still matches when floodgate is true.
     */
    static boolean matches(UUID id,
                           boolean floodgate,
                           boolean onlineMode,
                           boolean modernProxyInstalled) {
        // Floodgate-authenticated players always match. Otherwise only a Floodgate-style
        // UUID (zero high half, 0x0009 prefix in the low half) matches, and only when
        // online authentication and a modern proxy are both in place.
        return floodgate || (id != null
                && onlineMode
                && modernProxyInstalled
                && id.getMostSignificantBits() == 0L
                && id.getLeastSignificantBits() >>> 48 == 0x0009L);
    }
}
