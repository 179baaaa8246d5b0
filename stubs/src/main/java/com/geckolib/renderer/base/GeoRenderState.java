// Stand-in for GeckoLib's GeoRenderState (outside mod, not rebuilt): a render state that carries data by ticket.
// GeckoLib gives every entity render state this interface; the stand-in's EntityRenderState implements it.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.Map;

public interface GeoRenderState {
    /** The data this state carries, by ticket. */
    Map<DataTicket<?>, Object> getDataMap();

    default <D> void addGeckolibData(DataTicket<D> ticket, D data) { getDataMap().put(ticket, data); }

    @SuppressWarnings("unchecked")
    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D fallback) {
        Object data = getDataMap().get(ticket);
        return data == null ? fallback : (D) data;
    }
}
