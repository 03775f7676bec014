/*
 * Grants VCI access only when vciId is among the entries the authorisation database returns for
 * vciSn. On refusal it logs the serial and shows the unauthorised dialog, but only if a callback
 * was supplied.
 */
package com.jallalor.mds.sdk.config.loader;

import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.config.LogUtils.IPermissionCallback;

import java.util.List;

/**
 * 权限检查器
 * 处理VCI授权验证和权限管理
 */
public class PermissionChecker {
    
    private IPermissionCallback dialog;
    
    public PermissionChecker(IPermissionCallback dialog) {
        this.dialog = dialog;
    }
    
    /**
     * 检查VCI授权
     * @param vciId 待检查的ID
     * @param vciSn 用于查询授权列表的键
     * @return true=有权限，false=没有权限
     */
    public boolean hasPermission(String vciId, String vciSn) {
        // An empty or null serial is refused at once, with no database query, log entry or dialog.
        if (TextUtils.isEmpty(vciSn)) {
            return false;
        }
        
        // 从授权数据库查询授权列表
        AuthorDbManager authorDb = AuthorDbManager.getInstance();
        List<String> authorizedVciSns = authorDb.queryVciSns(vciSn);
        
        // 检查当前VCI ID是否在授权列表中
        boolean hasAuthorized = false;
        if (authorizedVciSns.size() != 0) {
            for (int i = 0; i < authorizedVciSns.size(); i++) {
                // equals is called on the stored entry, so a null vciId never matches. For
                // example, the list [A, B] with vciId B matches at index 1 and stops there.
                if (authorizedVciSns.get(i).equals(vciId)) {
                    hasAuthorized = true;
                    break;
                }
            }
        }
        
        // 如果没有授权，显示提示对话框
        if (!hasAuthorized && dialog != null) {
            Log.e("TAG", "没有权限: " + vciSn);
            dialog.showUnAuthorsDialog();
        }
        
        return hasAuthorized;
    }
}
