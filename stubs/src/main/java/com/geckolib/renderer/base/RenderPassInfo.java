// Stand-in for GeckoLib's RenderPassInfo (outside mod, not rebuilt): one render pass of a model: its pose stack, its
// render state and the listeners told where bones end up.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public final class RenderPassInfo<R extends GeoRenderState> {
    private final PoseStack poseStack;
    private final R renderState;
    private final Map<String, List<BonePositionListener>> listeners = new LinkedHashMap<>();

    public RenderPassInfo(PoseStack poseStack, R renderState) {
        this.poseStack = poseStack;
        this.renderState = renderState;
    }

    public PoseStack poseStack() { return poseStack; }
    public R renderState() { return renderState; }

    public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D fallback) {
        return renderState.getOrDefaultGeckolibData(ticket, fallback);
    }

    /**
     * In this stub, GeoEntityRenderer.submit never calls bonePositioned, so listeners added here
     * are not told anything during a render pass; GeckoLib reports each bone's position as it
     * renders that bone.
     */
    public void addBonePositionListener(String bone, BonePositionListener listener) {
        listeners.computeIfAbsent(bone, ignored -> new ArrayList<>()).add(listener);
    }

    /** Tells the bone's listeners where it was drawn, as the renderer does once it has posed the bone. */
    public void bonePositioned(String bone, Vec3 worldPosition, Vec3 modelPosition, Vec3 localPosition) {
        listeners.getOrDefault(bone, List.of()).forEach(listener -> listener.onPositioned(worldPosition, modelPosition, localPosition));
    }

    @FunctionalInterface
    public interface BonePositionListener {
        void onPositioned(Vec3 worldPosition, Vec3 modelPosition, Vec3 localPosition);
    }
}
