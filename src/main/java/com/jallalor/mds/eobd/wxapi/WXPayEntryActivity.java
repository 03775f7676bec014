/*
 * Activity that receives WeChat pay results. It gets the IWXAPI from PayManager and routes the
 * launch intent, and any later intent, through handleIntent with itself as the handler. In onResp
 * it finishes for the success, general-error and user-cancel codes, then posts a PayEvent carrying
 * the code on the default EventBus.
 */
package com.jallalor.mds.eobd.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.sdk.callback.DebugLog;
import com.jallalor.pay.PayManager;
import com.jallalor.pay.core.PayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String logTag = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void initData() {

    }

    private void initView() {
        wxApi = PayManager.getInstance().getWxApi(this, null);
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, and the API is fetched again
        // if the first lookup returned null.
        setIntent(intent);
        if (this.wxApi == null) {
            this.wxApi = PayManager.getInstance().getWxApi(this, null);
        }
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        DebugLog.d(logTag, "--onPayFinish, errCode = " + baseResp.errCode);

        int errCode = baseResp.errCode;

        // Other codes leave the activity open, but the PayEvent below is posted for every code, so
        // subscribers see every result.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            finish();
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            finish();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            finish();
        }

        EventBus.getDefault().post(new PayEvent(errCode, 1));
    }
}
