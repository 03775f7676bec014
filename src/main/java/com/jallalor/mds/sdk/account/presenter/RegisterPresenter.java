/*
 * Holds two flows, each backed by its own constructor and field. register posts a new password for
 * a user name, along with the view's guid. checkRegisterStatus asks the server whether a VCI is
 * registered, sending its number encoded by encryptVciNum. Each flow reads only the view its
 * constructor set, so an instance serves just one of them. Both post through the inherited
 * mOkHttpRequest and report to their view.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.account.view.RegisterView;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.VciFirstUseRegisterResponse;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.Validator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

public class RegisterPresenter extends BasePresenter {
    /**
     * Set only by the RegisterView constructor.
     */
    private RegisterView registerView;

    public RegisterPresenter(RegisterView registerView) {
        this.mContext = registerView.getActivity();
        this.registerView = registerView;
    }

    /**
     * The new password must be non-empty, at least 6 chars and pass Validator.isPasswordValid,
     * then equal the confirmation. getConfirmPassword must not return null, since equals is called
     * on it.
     */
    public void register(String url, String customerno, int serviceno, String username, String hardwareCode) {
        String confirmpwdText = registerView.getConfirmPassword();
        String newpwdText = registerView.getNewPassword();
        if (TextUtils.isEmpty(newpwdText)) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }
        if (newpwdText.length() < 6) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }

        if (!Validator.isPasswordValid(newpwdText)) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }

        if (!confirmpwdText.equals(newpwdText)) {
            if (!newpwdText.equals(confirmpwdText)) {
                ToastUtils.showToast(mContext, R.string.toast_newpwd_confirmpwd_different, 0);
                return;
            }
        }

        // The guid from the view and the user name from the caller identify the account; the
        // password goes under "newpsw".
        String guid = registerView.getGuid();
        Map<String, Object> form = new HashMap<>(2);
        form.put("customerno", customerno);
        form.put("newpsw", newpwdText);
        form.put("serviceno", serviceno);
        form.put("username", username);
        form.put("guid",guid);
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<BaseHttpRespond>(registerView.getActivity()) {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                registerView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                String resultcode = respond.getResultcode();
                // Only "0000" reaches the view; other codes are shown through HttpRespondCode.
                if (resultcode.equals("0000")) {
                    registerView.onRegisterSuccess(respond.getResultcode());
                    return;
                }
                HttpRespondCode.handleRespond(mContext, resultcode);
            }
        });
    }


    /**
     * Set only by the VciRegisterView constructor.
     */
    private VciRegisterView view;

    public RegisterPresenter(VciRegisterView view) {
        this.mContext = view.getActivity();
        this.view = view;
    }

    public void checkRegisterStatus(String url,String vciNum,String token) {
        // A null or empty token is replaced by a fixed default, which then serves both as the
        // encoding key and as the sent token.
        if (TextUtils.isEmpty(token)) {
            token = "vci_first_usr_register";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", "get.vci.register.info");
        params.put("vciNum", encryptVciNum(vciNum, token));
        params.put("token", token);
        Log.e("TAG", "查询注册状态: " + url + "  :" + vciNum);
        mOkHttpRequest.post(url, params,
                new SimpleOkHttpCallback<VciFirstUseRegisterResponse>(view.getActivity()) {
                    @Override
                    public void onSuccess(Response response, VciFirstUseRegisterResponse responseBean) {
                        view.onVciRegistered(responseBean.getResult(),responseBean.getData());
                    }
                    // Each failure path reports "11111" with null data, so the view gets exactly
                    // one onVciRegistered call whichever way the request ends.
                    @Override
                    public void onError(Response response, int code, Exception e) {
                        Log.e("TAG", "onError:"+response.toString() );
                        view.onVciRegistered("11111", null);
                    }
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        Log.e("TAG", "onRequestFailure" );
                        view.onVciRegistered("11111", null);
                    }
                    @Override
                    public void onTokenError(Response response, int errorCode) {
                        super.onTokenError(response, errorCode);
                        Log.e("TAG", "onTokenError" );
                        view.onVciRegistered("11111", null);
                    }
                });
    }

    /**
     * Encodes ori as hex: a random 4-char uppercase hex prefix, then two hex digits per byte of
     * ori, each byte XORed with one char of key and one char of the prefix. The prefix changes per
     * call, so the same input gives different output each time.
     */
    public String encryptVciNum(String ori, String key) {
        Random rnd = new Random();
        int seed = rnd.nextInt() ^ rnd.nextInt();
        String index = Integer.toHexString(seed);
        // Pads the seed's hex with zeros and keeps 4 chars: seed 0x1a gives "1a00000", then
        // "1A00".
        index = (index + "00000").substring(0, 4).toUpperCase();
        // The byte count uses the platform default charset, so non-ASCII input yields more bytes
        // than chars.
        int oriLen = ori.getBytes().length;
        int keyLen = key.getBytes().length;
        int indexLen = index.getBytes().length;
        String oriStr = "";
        int j = 0;
        int k = 0;
        for (int i = 0; i < oriLen; i++) {
            // Example: byte 0x41, key char 0x76 and prefix char 0x31 XOR to 0x06, padded to
            // "000006" and cut to "06". A byte above 0x7F is negative, so toHexString gives 8
            // chars and the last two keep the low byte.
            String tmp = Integer.toHexString(ori.getBytes()[i] ^ key.codePointAt(j) ^ index.codePointAt(k));
            tmp = "00000" + tmp;
            tmp = tmp.toUpperCase();
            oriStr += tmp.substring(tmp.length() - 2, tmp.length());
            j++;
            k++;
            if ((j + 1) == keyLen) {
                j = 0;
            }
            if ((k + 1) == indexLen) {
                k = 0;
            }
        }
        // Output length is 4 plus twice the byte count of ori, e.g. 10 chars for a 3-byte input.
        return index + oriStr;
    }
}
