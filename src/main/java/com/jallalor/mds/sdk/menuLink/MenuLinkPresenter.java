/*
 * Asks the server for the document link of one menu linkId and reports back through
 * MenuLinkView.onLinkResult. Both the success and error callbacks pass a non-null bean: either the
 * parsed response or a locally built one whose result is "-1".
 */
package com.jallalor.mds.sdk.menuLink;

import com.jallalor.mds.sdk.scanPhone.model.SpBaseModel;

/**
 * 按菜单的 linkId 查询资料链接；请求失败时回调 result 为失败码的结果
 */
public class MenuLinkPresenter extends SpBaseModel {
    static final String RESULT_REQUEST_FAILED = "-1";
    private final MenuLinkView mView;

    public MenuLinkPresenter(MenuLinkView view) {
        super(null);
        mView = view;
    }

    public void requestMenuLink(String linkId) {
        // A null linkId is sent as an empty string rather than being left out.
        request(form("menu.link").add("linkId", linkId == null ? "" : linkId).build(), MenuLinkBean.class,
                bean -> mView.onLinkResult(bean != null ? bean : failed("empty response")),
                e -> mView.onLinkResult(failed(e.getMessage())));
    }

    static MenuLinkBean failed(String message) {
        MenuLinkBean bean = new MenuLinkBean();
        bean.setResult(RESULT_REQUEST_FAILED);
        bean.setMessage(message);
        return bean;
    }
}
