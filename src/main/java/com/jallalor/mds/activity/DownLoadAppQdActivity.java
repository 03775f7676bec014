/*
 * Shows a screen with one button. If the target app from AppCheckUtils is not installed and a
 * network is available, the button asks UpdatePresenter for update information, and
 * onCheckUpdateResult opens DownLoadAppPopupDialog with the result. If the app is already
 * installed, only a toast is shown. On API 19 and later it also adds a view of status-bar height
 * to the decor view and makes the status bar translucent.
 */
package com.jallalor.mds.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.dialog.DownLoadAppPopupDialog;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.qd.UpdatePresenter;
import com.jallalor.mds.sdk.qd.UpdateView;
import com.jallalor.mds.sdk.qd.bean.QdNewsListBean;
import com.jallalor.mds.sdk.qd.util.AppCheckUtils;

import java.lang.reflect.Field;

public class DownLoadAppQdActivity extends ActivityBase implements UpdateView {

  @Override
  public int getLayoutId() {
    return 2131492912;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    setupStatusBar();
    initView();
  }

  private UpdatePresenter updatePresenter;

  /**
   * Reads the status bar height from a platform dimension through reflection. Any failure is
   * printed and gives 0, which leaves a zero-height view.
   */
  public int getStatusBarHeight() {
    int result = 0;
    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object obj = c.newInstance();
      Field field = c.getField("status_bar_height");
      int x = Integer.parseInt(field.get(obj).toString());
      result = getResources().getDimensionPixelSize(x);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public void setupStatusBar() {
    if (Build.VERSION.SDK_INT >= 19) {
      //加一个和状态栏一样高的view
      View statusBarView = new View(this);
      ViewGroup.LayoutParams lp =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
      statusBarView.setBackgroundColor(ContextCompat.getColor(this, 2131099732));
      statusBarView.setLayoutParams(lp);
      ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
      viewGroup.addView(statusBarView);
      //透明状态栏
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  public void initView() {
    updatePresenter = new UpdatePresenter(this, this);
    findViewById(2131296409).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!AppCheckUtils.isAppInstalled(context, AppCheckUtils.TARGET_PACKAGE)) {
          int netInt = NetWorkUtils.isNetworkAvailable(context);
          // A result of 0 from isNetworkAvailable shows a toast and skips the update check.
          if (netInt == 0) {
            ToastUtils.showText(context,
                getString(2131689911));
            return;
          }

          updatePresenter.checkUpdate();
        }else {
          ToastUtils.showText(context, getString(2131689993));
        }

      }
    });
    bindListeners();
  }

  private void bindListeners() {

  }

  @Override
  public void onNewsListResult(QdNewsListBean qdNewsListBean) {

  }

  @Override
  public void onCheckUpdateResult(CheckApkUpdateBean checkApkUpdateBean) {
    // The dialog gets the update bean under "update_bean" along with a title and message string.
    Intent intent = new Intent(DownLoadAppQdActivity.this, DownLoadAppPopupDialog.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("update_bean", checkApkUpdateBean);
    bundle.putString("title", getString(2131690160));
    bundle.putString("message", getString(2131690287));
    intent.putExtras(bundle);
    DownLoadAppQdActivity.this.startActivity(intent);
  }

  @Override
  public void onCheckUpdateError(String s) {

  }

  @Override
  public void onNewsListError(String s) {

  }

  @Override
  public void onRequestComplete() {

  }

  @Override
  public void onRequestError(String s) {

  }


}
