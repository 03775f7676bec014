/*
 * Asks the server whether a newer build of this app exists, sending the package name and installed
 * versionCode in a form built with SpBaseModel helpers, either plainly or with a timestamp and an
 * HMAC signature. Both paths share query, which turns a successful response into apkUpdateInfo and
 * anything else, including transport errors, into checkApkUpdateFailure on the callback given at
 * construction.
 */
package com.jallalor.mds.sdk.vin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.model.SpBaseModel;
import com.jallalor.mds.sdk.vin.bean.RspApkUpdate;

import okhttp3.FormBody;

/**
 * 查询诊断 APK 是否有新版本；未登录时用带签名的查询
 */
public class DsApkUpdatePresenter extends SpBaseModel {
    private final IDsApkUpdateQueryCallback mCallback;

    public DsApkUpdatePresenter(LifecycleOwner lifecycleOwner, IDsApkUpdateQueryCallback callback) {
        super(lifecycleOwner);
        mCallback = callback;
    }

    public void queryUpdate(Context context) {
        query(versionForm(context, "ds.apk.update").build());
    }

    /**
     * 参数串 package=..&versionCode=..&timestamp=.. 以包名为密钥做 HMAC-MD5 签名
     */
    public void queryUpdateEncrypt(Context context) {
        FormBody.Builder builder = versionForm(context, "ds.apk.update.sign");
        // The same timestamp value goes into both the signed string and the form field, so the
        // server can rebuild the string, for example package=a.b&versionCode=5&timestamp=1000.
        long timestamp = System.currentTimeMillis();
        String plain = "package=" + context.getPackageName() + "&versionCode=" + versionCode(context) + "&timestamp=" + timestamp;
        query(builder.add("timestamp", String.valueOf(timestamp)).add("sign", HmacMd5.encode(context.getPackageName(), plain)).build());
    }

    private FormBody.Builder versionForm(Context context, String method) {
        return form(method).add("package", context.getPackageName()).add("versionCode", String.valueOf(versionCode(context)));
    }

    private void query(FormBody body) {
        // A null response, or one that is not successful, becomes an IllegalStateException
        // carrying the message, so the callback sees a single failure path.
        request(body, RspApkUpdate.class, rsp -> {
            if (rsp != null && rsp.isSuccess()) {
                mCallback.apkUpdateInfo(rsp.getType(), rsp.getData());
            } else {
                mCallback.checkApkUpdateFailure(new IllegalStateException(rsp == null ? "empty response" : rsp.getMessage()));
            }
        }, mCallback::checkApkUpdateFailure);
    }

    /**
     * Reads this app's own versionCode, or 0 if the package is not found; the signed query also
     * uses it to build the signature string.
     */
    static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
