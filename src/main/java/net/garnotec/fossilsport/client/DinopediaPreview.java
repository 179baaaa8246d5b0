/*
 * Computes an integer render scale that fits a creature preview inside a box. For prehistoric and
 * fish entities it reads the visible bounds from the species' geo model file once and caches them
 * per species id. Each axis then uses the larger of the hitbox and the scaled model bounds. Other
 * entities are fitted by hitbox alone.
 */
package net.garnotec.fossilsport.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

import net.garnotec.fossilsport.FossilsPort;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeFishEntity;
import net.garnotec.fossilsport.NativePrehistoricEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;

public final class DinopediaPreview {
    private record Bounds(float width,float height) {}
    private static final Map<String,Bounds> CACHE=new HashMap<>();
    /**
     * Held only for an identity comparison: a new resource manager instance empties the cache, so
     * bounds are re-read after a reload.
     */
    private static Object resourceManager;

    public static int scale(LivingEntity entity, int maxWidth, int maxHeight) {
        float width=entity.getBbWidth(), height=entity.getBbHeight();
        String species=entity instanceof NativePrehistoricEntity prehistoric? prehistoric.profile().id
                : entity instanceof NativeFishEntity fish? fish.species().id() : null;
        if(species!=null) {
            ResourceManager resources=Minecraft.getInstance().getResourceManager();
            if(resourceManager!=resources) {CACHE.clear();resourceManager=resources;}
            // Any failure to read, parse or validate the file is logged and caches 1×1 bounds. The
            // file is not retried until the cache is cleared.
            Bounds bounds=CACHE.computeIfAbsent(species,id->{
                try(BufferedReader reader=resources.getResourceOrThrow(FossilsRegistry.id("geo/entity/"+id+".geo.json")).openAsReader()){
                    JsonObject description=JsonParser.parseReader(reader).getAsJsonObject()
                            .getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonObject("description");
                    float modelWidth=description.get("visible_bounds_width").getAsFloat();
                    float modelHeight=description.get("visible_bounds_height").getAsFloat();
                    if(!Float.isFinite(modelWidth)||!Float.isFinite(modelHeight)||modelWidth<=0||modelHeight<=0)
                        throw new IllegalArgumentException("Invalid model preview bounds");
                    return new Bounds(modelWidth,modelHeight);
                }catch(Exception failure) {
                    FossilsPort.LOGGER.warn("Dinopedia preview bounds unavailable for {}",id,failure);
                    return new Bounds(1F,1F);
                }
            });
            // Age scale shrinks the model bounds for young creatures, matching their smaller
            // hitbox.
            float entityScale=entity.getScale()*entity.getAgeScale();
            width=Math.max(width,bounds.width()*entityScale);
            height=Math.max(height,bounds.height()*entityScale);
        }
        // The 0.1 floor guards against division by zero. Example: a 100×60 box with width 2 and
        // height 3 gives min(50, 20) = 20, then 20 × 0.82 = 16.4, floored to 16. The result is
        // never below 1.
        return Math.max(1,(int)Math.floor(.82*Math.min(maxWidth/Math.max(.1F,width),maxHeight/Math.max(.1F,height))));
    }
    private DinopediaPreview() {}
}
