// Stand-in for GeckoLib's DataTicket (outside mod, not rebuilt): a typed key for data carried in a render state.
package com.geckolib.constant.dataticket;

public record DataTicket<D>(String id, Class<? extends D> type) {
    public static <D> DataTicket<D> create(String id, Class<? extends D> type) {
        return new DataTicket<>(id, type);
    }
}
