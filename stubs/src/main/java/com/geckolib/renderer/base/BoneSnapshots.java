// Stand-in for GeckoLib's BoneSnapshots (outside mod, not rebuilt): the bones of the model being rendered, by name.
package com.geckolib.renderer.base;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public final class BoneSnapshots {
    private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();

    public BoneSnapshots(Iterable<String> boneNames) {
        for (String name : boneNames) bones.put(name, new BoneSnapshot(name));
    }

    public Optional<BoneSnapshot> get(String name) { return Optional.ofNullable(bones.get(name)); }

    public void ifPresent(String name, Consumer<BoneSnapshot> consumer) { get(name).ifPresent(consumer); }
}
