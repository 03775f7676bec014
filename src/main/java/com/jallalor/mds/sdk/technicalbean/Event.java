/*
 * Tags carried by MessageEvent and StoreMessage so that a subscriber can tell which selection page
 * produced a result.
 */
package com.jallalor.mds.sdk.technicalbean;

/**
 * 技师/门店信息编辑页之间通过 EventBus 传递的事件类型
 */
public enum Event {
    BRAND_KIND_CONFIRM,
    SERVER_KIND_CONFIRM,
    STORE_BRAND_KIND_CONFIRM,
    STORE_SERVER_AREA_CONFIRM,
    STORE_SERVER_WAY_CONFIRM
}
