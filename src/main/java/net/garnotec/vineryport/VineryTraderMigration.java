package net.garnotec.vineryport;

import com.mojang.serialization.Dynamic;

import java.util.Optional;

public final class VineryTraderMigration {
    public static final String KEY = "vinery:r21_wandering_trader_id";

    private VineryTraderMigration() {
    }

    // Carries the trader id (under the current or the vanilla key) over into the converted data.
    public static <T> Dynamic<T> preserve(Dynamic<T> before, Dynamic<T> converted) {
        // The namespaced key is preferred. The vanilla key is used only when it is absent.
        Optional<Dynamic<T>> retained = before.get(KEY).result()
                .or(() -> before.get("WanderingTraderId").result());
        // The value is always written under KEY, replacing any KEY already in the converted data.
        // Without either key, the converted data is returned unchanged.
        return retained.map(value -> converted.set(KEY, value)).orElse(converted);
    }
}
