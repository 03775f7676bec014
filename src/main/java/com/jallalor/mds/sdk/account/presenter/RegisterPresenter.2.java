package com.jallalor.mds.sdk.account.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.VciFirstUseRegisterResponse;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

public class RegisterPresenter extends BasePresenter {

    private VciRegisterView view;

    public RegisterPresenter(VciRegisterView view) {
        this.mContext = view.getActivity();
        this.view = view;
    }

    public void checkRegisterStatus(String url,String vciNum,String token) {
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

    public String encryptVciNum(String ori, String key) {
        Random rnd = new Random();
        int seed = rnd.nextInt() ^ rnd.nextInt();
        String index = Integer.toHexString(seed);
        index = (index + "00000").substring(0, 4).toUpperCase();
        int oriLen = ori.getBytes().length;
        int keyLen = key.getBytes().length;
        int indexLen = index.getBytes().length;
        String oriStr = "";
        int j = 0;
        int k = 0;
        for (int i = 0; i < oriLen; i++) {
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
        return index + oriStr;
    }
}
