/*
 * Checks a server for a newer app version and reports the outcome to an ApkUpdateView.
 * checkApkUpdate sends a GET request through the inherited mOkHttpRequest. On success its callback
 * passes the parsed CheckApkUpdateBean to handleUpdateResult, which compares versions, writes
 * update details into the view's AppPreferences and then calls checkApkUpdateResult. A network
 * failure reports false with a null bean, and a token error asks the view to log in again.
 */
package com.jallalor.mds.sdk.apkupdate.presenter;

import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.common.helper.AppUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.base.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdatePresenter extends BasePresenter {

    private ApkUpdateView updateView;
    private AppPreferences sharedFileUtils;


    /**
     * Version name of the running app, read once in the constructor and used as the baseline for
     * every comparison.
     */
    private String currentVersion="";

    public ApkUpdatePresenter(ApkUpdateView updateView){
         this.updateView=updateView;
         // The preferences object comes from the view, so values saved here are the ones the view
         // and later code read back.
         this.sharedFileUtils= updateView.getSharedFileUtils();
        currentVersion= AppUtils.getVersionName(updateView.getActivity());
    }

    /**
     * Only result code "0000" counts as a usable answer. Any other code reports no update but
     * still hands the bean over so the view can inspect it. getResultcode must not be null,
     * because equals is called on it.
     */
    private void handleUpdateResult(CheckApkUpdateBean updateBean){
        boolean isUpdate=false;
        if (updateBean.getResultcode().equals("0000")){
            String netVersion = updateBean.getVersion();

            // When the server version is newer, its version, download path, description and size
            // are stored. Otherwise the stored new version is reset to the current one and the
            // downloaded version to "0".
            if (VersionUtils.isNewerVersion(currentVersion, netVersion)) {
                isUpdate = true;
                //保存
                sharedFileUtils.setNewVersion(netVersion);
                sharedFileUtils.setUpdatePathUrl(updateBean.getPath());
                sharedFileUtils.setUpdateDetail(updateBean.getDescription());
                sharedFileUtils.setApkFileSize(updateBean.getSize());
            }else{
                sharedFileUtils.setNewVersion(currentVersion);
                sharedFileUtils.setDownloadedVersion("0");
            }
            
            updateView.checkApkUpdateResult(isUpdate,updateBean);
        }else{
            updateView.checkApkUpdateResult(false,updateBean);
        }
    }

    /**
     * 检测版本是否需要更新
     */
    public void checkApkUpdate(String url,String customerNo,int serviceNo,String flag){
        Map<String,Object> map=new HashMap<>(2);
        map.put("customerno", customerNo);
        map.put("serviceno", serviceNo);
        map.put("flag",flag);
        // DialogOkhttpCallback gets the view's activity and progress indicator, so the view's
        // progress UI is tied to this request.
        mOkHttpRequest.get(url, map, new DialogOkhttpCallback<CheckApkUpdateBean>(updateView.getActivity(),updateView.getHttpRequestProgress()) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                updateView.checkApkUpdateResult(false,null);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                updateView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, CheckApkUpdateBean checkApkUpdateBean) {
                handleUpdateResult(checkApkUpdateBean);
            }
        });
    }

}
