// Stand-in for Minecraft's EntityRenderState (host program's renderer, not rebuilt): an entity in one frame. As
// GeckoLib gives every entity render state its data map, the stand-in implements GeoRenderState here.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState implements GeoRenderState {
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();
    public EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public float boundingBoxWidth, boundingBoxHeight;
    public boolean isInvisible;
    public int lightCoords = LightCoordsUtil.FULL_BRIGHT;
    public int outlineColor;
    public float shadowRadius;

    public boolean appearsGlowing() { return outlineColor != 0; }

    @Override public Map<DataTicket<?>, Object> getDataMap() { return geckolibData; }
}
