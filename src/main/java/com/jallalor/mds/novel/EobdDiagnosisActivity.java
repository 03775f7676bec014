/*
 * Runs an EOBD diagnosis screen on top of DiagnosisActivity and acts as the FunctionCallback of
 * one FunctionManager, which it creates in initView and immediately asks to load the function
 * list. Loaded or failed lists are republished on the EventBus as a FunctionListHolder, with null
 * records on failure, for other listeners to render. A failed load or an unavailable free trial
 * sets needReload, and onResume retries once a user token exists. Device-added events and
 * Bluetooth state changes ask the manager to recheck the free trial, and its answers come back
 * through onFreeInfoUpdated and onFunctionChosen as a count label and dialogs.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.dialog.CommonDialog;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.event.AddDeviceEvent;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.MiniStoreConfig;
import com.jallalor.mds.sdk.common.helper.SpannableUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.function.FunctionCallback;
import com.jallalor.mds.sdk.function.FunctionFreeVo;
import com.jallalor.mds.sdk.function.FunctionListHolder;
import com.jallalor.mds.sdk.function.FunctionManager;
import com.jallalor.mds.sdk.function.FunctionVo;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class EobdDiagnosisActivity extends DiagnosisActivity implements FunctionCallback {
    /**
     * Set by onLoadFailed and onFreeUnavailable and cleared in onResume just before the retry, so
     * each failure causes one reload.
     */
    private boolean needReload=false;
    private TextView freeCountView;
    /**
     * Created in initView; onEvent, onResume and updateBluetoothConnectState call it, so they rely
     * on initView having run first.
     */
    private FunctionManager functionLoader;
    /**
     * Holds the device error dialog from onResultError so a second error does not stack another
     * dialog, and so onDestroy can dismiss it.
     */
    private DialogHelper5 loadingDialog;

    @Override
    public void initView(Bundle arg0) {
        super.initView(arg0);
        freeCountView = findViewById(R.id.tvFreeCount);//试用次数
        functionLoader = new FunctionManager(this, this);
        functionLoader.loadFunctionList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared MiniStoreConfig value that updateBluetoothConnectState compares
        // against, so it does not outlive this screen.
        MiniStoreConfig.getInstance().shopListUrl = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onEvent(Object o) {
        super.onEvent(o);
        if (o instanceof AddDeviceEvent) {
            boolean added = ((AddDeviceEvent) o).added;
            if (added) {
                // Only an added device triggers the recheck; an event with added false is ignored.
                functionLoader.checkFreeTrial(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String token = mSharedFileUtils.getUserToken();
        // Without a token the reload waits and needReload stays set for a later resume.
        if(needReload && !TextUtils.isEmpty(token)) {
            needReload = false;
            functionLoader.loadFunctionList();
        }
    }

    @Override
    protected void updateBluetoothConnectState(boolean connectState) {
        super.updateBluetoothConnectState(connectState);
        if (EobdDiagnosisActivity.this.isFinishing()) {
            return;
        }
        String shopListUrl = MiniStoreConfig.getInstance().shopListUrl;
        // Rechecks only when a stored value exists and differs from the connected VCI serial; an
        // empty value or a match changes nothing.
        if (!TextUtils.isEmpty(shopListUrl) && !(shopListUrl.equals(BluetoothConnectManager.getInstance().getVciSn()))) {
            // The flag is set before the recheck because onFreeInfoUpdated hides the count label
            // while it is false.
            mSharedFileUtils.setFreeFlag(true);
            functionLoader.checkFreeTrial(true);
        }
    }

    //////////使用车系免费开通回调/////////
    @Override
    public void onFunctionChosen(VehicleMenu menu) {
        FunctionFreeVo functionVo = MiniStoreConfig.getInstance().earnListUrl;
        // The free info cached in earnListUrl is required; without it no dialog is shown.
        if (menu == null || this.isFinishing() || isDestroyed() || functionVo == null) {
            return;
        }
        // The dialog reports the count left after this use: with deviceTime 3 it shows 2.
        int surplusFreeTime = functionVo.deviceTime-1;
        String voLabel = functionName + "-" + menu.getCaption();//需要高亮的文字
        String dialogTips = getString(R.string.function_open_free_success_dialog_desc, voLabel, surplusFreeTime);
        // Highlights both the count and the functionName-caption label in the same orange inside
        // the formatted message.
        SpannableString spannableString = SpannableUtils.highlightText(dialogTips, "" + surplusFreeTime, voLabel, Color.parseColor("#EC6D00"), false);
        CommonDialog dialog = CommonDialog.newInstance(dialogTips, getString(R.string.default_tip_title), 1);
        dialog.setMessage(spannableString);
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "use_free_success");
    }

    @Override
    public void onLoadFailed() {
        if (EobdDiagnosisActivity.this.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new FunctionListHolder(null));//加载功能列表失败
        needReload=true;
    }

    @Override
    public void onFreeUnavailable() {
        needReload = true;
        clearLoginUserInfo();
    }
    @Override
    public void onFunctionsLoaded(List<FunctionVo> records) {
        if (EobdDiagnosisActivity.this.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new FunctionListHolder(records));
    }
    @Override
    public void onChoiceFailed(BaseResponseVo<Boolean> response) {
        if (this.isFinishing() || isDestroyed()) {
            return;
        }
        if (response != null && !TextUtils.isEmpty(response.message)) {
            // Only the result code "56014" opens the bind error dialog; any other failure with a
            // message shows it as a toast, and a missing response or message falls back to a fixed
            // retry toast.
            if(response.result.equals("56014")){
                DialogUtils.showBindErrorDialog(getActivity(),response.result);
            }else {
                ToastUtils.showToast(this, response.message);
            }
        } else {
            ToastUtils.showToast(this, "免费开通失败，请重试...");
        }
    }
    @Override
    public void onResultError(String result) {
        if (loadingDialog== null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.showDeviceErrorDialog(getActivity(),result);
        }
    }

    @Override
    public void onFreeInfoUpdated(FunctionFreeVo functionVo) {
        // The label is hidden when the free flag is false or there is no info, and shown
        // otherwise; the checks below may still hide it.
        boolean visible = (!mSharedFileUtils.isFreeFlag() || functionVo == null);
        freeCountView.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (functionVo == null) {
            return;
        }
        // A deviceTime of 0 hides the label even when the flag allows it, and skips the dialog.
        if (functionVo.deviceTime == 0) {
            freeCountView.setVisibility(View.GONE);
            return;
        }
        // The string takes configTime then deviceTime, so values 5 and 2 fill its two slots in
        // that order.
        freeCountView.setText(getString(R.string.function_free_count, functionVo.configTime, functionVo.deviceTime));
        // Only a positive count shows the dialog, and it appears again on every call with a
        // positive count while the screen is active.
        if (functionVo.deviceTime > 0 && !isFinishing() && !isDestroyed()
                && !getSupportFragmentManager().isStateSaved()) {
            // The isStateSaved check above keeps this fragment dialog from being committed after
            // the activity saved its state, where FragmentManager would throw.
            CommonDialog dialog = CommonDialog.newInstance(getString(R.string.function_open_free_new_device_dialog_desc,functionVo.configTime), getString(R.string.default_tip_title), 1);
            dialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
                @Override
                public void onCancel() {
                }
            });
            dialog.show(getSupportFragmentManager(), "use_free_count");
        }

    }

}
