/*
 * Renders a thrown javelin with vanilla arrow geometry. During extraction it builds a texture id
 * from the javelin's kind and stores it in the state, where getTextureLocation returns it.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeJavelin;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.resources.Identifier;

/**
 * A thrown javelin, drawn with the arrow model and the texture of its kind.
 */
public final class NativeJavelinRenderer extends ArrowRenderer<NativeJavelin, NativeJavelinRenderer.State> {
    public NativeJavelinRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NativeJavelin javelin, State state, float partialTicks) {
        super.extractRenderState(javelin, state, partialTicks);
        // A kind whose id() is "x" gives FossilsRegistry.id("textures/entity/x.png"). The id is
        // rebuilt on every extraction, so a change of kind shows on the next frame.
        state.texture = FossilsRegistry.id("textures/entity/" + javelin.kind().id() + ".png");
    }

    @Override
    protected Identifier getTextureLocation(State state) {
        return state.texture;
    }

    public static final class State extends ArrowRenderState {
        /**
         * Set for each entity during extraction; getTextureLocation reads it back when drawing.
         */
        Identifier texture;
    }
}
