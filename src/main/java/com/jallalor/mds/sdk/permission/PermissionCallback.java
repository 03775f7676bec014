/*
 * Contract that PermissionHelper relies on: it reads the permission list and the request code,
 * then calls one of the two result methods.
 */
package com.jallalor.mds.sdk.permission;

/**
 * PermissionHelper 的调用方：给出要申请的权限和请求码，并接收申请结果
 */
public interface PermissionCallback {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
