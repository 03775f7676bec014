/*
 * One callback carrying the item id text and two boolean settings.
 */
package com.jallalor.mds.base;

/**
 * 外观检验项设置结果：编号文字、是否否决、是否车牌模式。
 */
public interface ChiDaSetCallback {
    void onSetConfirm(String itemId, boolean veto, boolean plateMode);
}
