/*
 * Treats a user as logged in only when the preferences taken from ScanActiveInfo hold a login-user
 * JSON string that parses into a LoginUser. Otherwise it asks ScanActiveInfo to show its
 * not-logged-in dialog and returns false.
 */
package com.jallalor.mds.sdk.config.loader;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.scanactive.ScanActiveInfo;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

/**
 * 登录检查器
 * 处理用户登录状态验证
 */
public class LoginChecker {
    
    private AppPreferences appPreferences;
    private ScanActiveInfo scanActiveInfo;
    
    public LoginChecker(ScanActiveInfo scanActiveInfo) {
        this.scanActiveInfo = scanActiveInfo;
        // The preferences are fetched once, here; a null result is allowed and later counts as
        // logged out.
        this.appPreferences = scanActiveInfo.getSharedFileUtils();
    }
    
    /**
     * 检查用户是否已登录
     * @return true=已登录，false=未登录
     */
    public boolean checkLogin() {
        LoginUser loginUser = null;
        String loginUserJson = null;
        
        // 获取登录用户信息
        AppPreferences prefs = appPreferences;
        if (prefs != null) {
            loginUserJson = prefs.getLoginUser();
        }
        
        // A null or empty string skips parsing, which leaves loginUser null and leads to the
        // dialog.
        if (!TextUtils.isEmpty(loginUserJson)) {
            loginUser = (LoginUser) GsonUtils.fromJson(loginUserJson, LoginUser.class);
        }
        
        // 如果未登录，显示提示对话框
        if (loginUser == null) {
            scanActiveInfo.showUnloginDialog();
            return false;
        }
        
        return true;
    }
}
