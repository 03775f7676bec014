/*
 * Reports whether the permission request identified by requestCode was granted.
 */
package com.jallalor.mds.sdk.callback2;

public interface PermissionCallback {
   void permissionRequestResult(int requestCode, boolean isGranted);

}
