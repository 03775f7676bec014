/*
 * Brand diagnosis screen wired to KBB function binding: it resets the saved bind state after the
 * parent's initData, creates a FunctionBindDialog and a BindRequester that report back to it
 * through BindResultListener, and shows the remaining bind count once data loads. Local data is
 * forwarded to VehicleRightActivity instead of being handled here.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.kbb.bind.BindRequester;
import com.jallalor.mds.kbb.bind.BindResultListener;
import com.jallalor.mds.kbb.bind.FunctionBindDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.KbbBindFunctionBean;

public class KbbDiagnosisActivity extends DiagnosisBrandNewActivity implements BindResultListener {
    private TextView freeCountView;
    private FunctionBindDialog functionLoader;
    private BindRequester functionView;

    @Override
    public void initData() {
        super.initData();
        mSharedFileUtils.resetBindState();
    }

    @Override
    public void initView(Bundle arg0) {
        super.initView(arg0);
        functionLoader = new FunctionBindDialog(this, this);
        functionView = new BindRequester(this, this);
        freeCountView = findViewById(R.id.tvFreeCount);//试用次数
    }


    @Override
    public void onBindDataLoaded(KbbBindFunctionBean kbbBindFunctionBean) {
        // With times 3 the label shows the formatted count 3; zero or less hides both the tab
        // indicator and the label.
        if (kbbBindFunctionBean.getTimes() > 0) {
            freeCountView.setText(String.format(getResources().getString(R.string.str_kbb_bind_brand_first), "" + kbbBindFunctionBean.getTimes()));
        } else {
            tabIndicator.setVisibility(View.GONE);
            freeCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returning null means no progress dialog is supplied for HTTP requests.
        return null;
    }

    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onBindListFailed() {

    }

    @Override
    public void onBindError(String str) {

    }

    @Override
    protected void initLocalData(Bundle bundle) {
        Intent intent = new Intent();
        // Copies every extra of the incoming bundle into the intent that opens
        // VehicleRightActivity.
        intent.putExtras(bundle);
        startActivity(intent, VehicleRightActivity.class);
    }
}
