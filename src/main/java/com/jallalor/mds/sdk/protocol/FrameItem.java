/*
 * Immutable pair of ItemRegistry fields from one reply entry. The many getters are aliases of two
 * references. The ID-, code-, data-, key-, header- and frame-style names return the first field.
 * The sub-item-, status-, text-, value- and body-style names return the second. Callers can use
 * whichever name fits the kind of frame without any conversion taking place.
 */
package com.jallalor.mds.sdk.protocol;

/**
 * 回复帧里的一个数据项：前一个字段（ID/代码）和后一个字段（值/状态/文本）
 */
public class FrameItem {
    private final ItemRegistry registry;
    private final ItemRegistry secondRegistry;

    /**
     * Both references are stored as given; a null is accepted and is then returned by the matching
     * getters.
     */
    public FrameItem(ItemRegistry registry, ItemRegistry secondRegistry) {
        this.registry = registry;
        this.secondRegistry = secondRegistry;
    }

    public ItemRegistry getRegistry() {
        return registry;
    }

    public ItemRegistry getSecondRegistry() {
        return secondRegistry;
    }

    public ItemRegistry getItem() {
        return registry;
    }

    public ItemRegistry getIdFrame() {
        return registry;
    }

    public ItemRegistry getCodeFrame() {
        return registry;
    }

    public ItemRegistry getDataFrame() {
        return registry;
    }

    public ItemRegistry getKey() {
        return registry;
    }

    public ItemRegistry getHeader() {
        return registry;
    }

    public ItemRegistry getFrame() {
        return registry;
    }

    public ItemRegistry getId() {
        return registry;
    }

    public ItemRegistry getSubItem() {
        return secondRegistry;
    }

    public ItemRegistry getStatusFrame() {
        return secondRegistry;
    }

    public ItemRegistry getTextFrame() {
        return secondRegistry;
    }

    public ItemRegistry getValue() {
        return secondRegistry;
    }

    public ItemRegistry getBody() {
        return secondRegistry;
    }
}
