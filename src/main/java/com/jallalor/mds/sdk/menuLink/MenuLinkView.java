/*
 * Receives the menu link lookup result, whether real or a local failure.
 */
package com.jallalor.mds.sdk.menuLink;

/**
 * 菜单链接（维修资料等）的查询结果
 */
public interface MenuLinkView {

    void onLinkResult(MenuLinkBean bean);
}
