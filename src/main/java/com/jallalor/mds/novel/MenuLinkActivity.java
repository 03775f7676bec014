/*
 * Shows a linked document for a menu entry. start() passes a display name and a link id as intent
 * extras. initData sets the title from the name and asks MenuLinkPresenter for the link by id. The
 * presenter answers through onLinkResult, which loads the returned URL into the PdfJsWebView or
 * shows a toast, then closes the loading dialog that initView opened.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.menuLink.MenuLinkBean;
import com.jallalor.mds.sdk.menuLink.MenuLinkPresenter;
import com.jallalor.mds.sdk.menuLink.MenuLinkView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.webView.PdfJsWebView;

/**
 * 菜单链接资料页面
 */
public class MenuLinkActivity extends BaseActivity implements MenuLinkView {
    private MenuLinkPresenter linkPresenter;
    private PdfJsWebView pdfView;
    
    
    /**
     * The extra keys "linkName" and "linkId" must match the ones read back in initData.
     */
    public static void start(Context context, String linkName, String linkId) {
        Intent intent = new Intent(context, MenuLinkActivity.class);
        intent.putExtra("linkName", linkName);
        intent.putExtra("linkId", linkId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String linkId = intent.getStringExtra("linkId");
        String linkName = intent.getStringExtra("linkName");
        // A null or empty name hides the title bar text rather than showing a blank title.
        if (TextUtils.isEmpty(linkName)) {
            mTitleView.setTitle("", View.GONE);
        } else {
            mTitleView.setTitle(linkName, View.VISIBLE);
        }
        linkPresenter = new MenuLinkPresenter(this);
        linkPresenter.requestMenuLink(linkId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_menu_link_layout);
        LoadingDialog.showLoading(getActivity(), getString(R.string.str_alert_load_data), false, false, null);
        initView();
    }

    @Override
    public void onLinkResult(MenuLinkBean bean) {
        // Failure shows the network toast, and success with null data shows the illegal-response
        // toast. Every branch reaches the dismiss below, so the loading dialog never stays open.
        if (bean.isSuccess()) {
            if (bean.getData() != null) {
                // Relies on pdfView having been bound by initView() before the presenter answers.
                pdfView.loadUrl(bean.getData().getUrl());
            } else {
                ToastUtils.show(this,  getString(R.string.str_download_response_illegal));
            }
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
        LoadingDialog.dismissLoading();
    }

    public void initView() {
        pdfView =  findViewById(R.id.pdfView);
    }
}
