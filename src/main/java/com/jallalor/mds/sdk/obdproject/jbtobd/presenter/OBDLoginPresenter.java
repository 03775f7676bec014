/*
 * Logs a user in to the configured server, attaching a device serial taken from a device list
 * stored in preferences when one is found. obdLogin checks the server address, account and
 * password in that order, parses the stored list to pick vciSn, then posts userName, password and
 * vciSn to the address plus /OBDLogin. Every outcome other than a "10000" result, including a
 * failed input check, ends in obdLoginFail. A "10000" result saves the returned user name and the
 * entered password before calling obdLoginSuccess.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.JBTOBDLoginBean;
import com.jallalor.mds.sdk.obdproject.jbtobd.view.IOBDLoginView;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class OBDLoginPresenter extends BasePresenter {

    private IOBDLoginView mIOBDLoginView;

    private AppPreferences mSharedFileUtils;
    private VciDevice defaultDevice;
    private String serverAddr;
    /**
     * vciSn starts empty and is only ever overwritten, never reset, so a serial found in one call
     * is sent again by a later call that finds no device.
     */
    private String vciSn = "";
    private String serverPort;
    private String bandVciStr;

    public OBDLoginPresenter(IOBDLoginView mIOBDLoginView) {
        this.mIOBDLoginView = mIOBDLoginView;
        mContext = mIOBDLoginView.getActivity();
        mSharedFileUtils = mIOBDLoginView.getSharedFileUtils();
    }

    public void obdLogin(String name, String password) {
        boolean isVerify = true;

        serverAddr = mSharedFileUtils.getChiDaAddr().trim();
        bandVciStr = mSharedFileUtils.getUserVci();
        // The else-if chain reports only the first problem: with both an empty address and an
        // empty name, only the address toast appears. Any failed check then calls obdLoginFail and
        // skips the request.
        if (TextUtils.isEmpty(serverAddr)) {
            isVerify = false;
            ToastUtils.showToast(mContext, "服务器地址为空，请到设置界面设置。", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(name)) {
            isVerify = false;
            ToastUtils.showToast(mContext, "账号为空!", Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(password)) {
            isVerify = false;
            ToastUtils.showToast(mContext, "密码为空!", Toast.LENGTH_SHORT);
        }
        if (!isVerify) {
            mIOBDLoginView.obdLoginFail();
            return;
        }
        // The stored value is parsed as a JSON array of VciDevice using a TypeToken, and
        // DefaultVciSelector picks one device. Its serial is used only when both the device and
        // its serial are non-null.
        if (!TextUtils.isEmpty(bandVciStr)) {
            ArrayList<VciDevice> deviceList = (ArrayList<VciDevice>) GsonUtils.fromJson(bandVciStr, new TypeToken<List<VciDevice>>() {
            }.getType());
            defaultDevice = DefaultVciSelector.getDefaultDevice(deviceList);
            if (defaultDevice != null && defaultDevice.getVcisn() != null) {
                vciSn = defaultDevice.getVcisn();
            }
        }
        String url = serverAddr + "/OBDLogin";
        Map<String, Object> map = new HashMap<>();
        map.put("userName", name);
        map.put("password", password);
        map.put("vciSn", vciSn);
        mOkHttpRequest.post(url, map, new DialogOkhttpCallback<JBTOBDLoginBean>(mContext, "") {
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);
                mIOBDLoginView.obdLoginFail();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mIOBDLoginView.obdLoginFail();
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mIOBDLoginView.obdLoginFail();
            }

            @Override
            public void onSuccess(Response call, JBTOBDLoginBean response) {
                super.onSuccess(call, response);
                if ("10000".equals(response.getResult())) {
                    if (response.getData() != null) {
                        // The saved name comes from the server reply rather than the typed name,
                        // while the password is the one passed to obdLogin. With null data nothing
                        // is saved, but obdLoginSuccess still runs with null.
                        mSharedFileUtils.setJbtObdLoginName(response.getData().getUserName());
                        mSharedFileUtils.setJbtObdLoginPassword(password);
                    }
                    mIOBDLoginView.obdLoginSuccess(response.getData());
                } else {
                    ToastUtils.showToast(mContext, response.getMessage(), Toast.LENGTH_SHORT);
                    mIOBDLoginView.obdLoginFail();
                }
            }
        });
    }
}
