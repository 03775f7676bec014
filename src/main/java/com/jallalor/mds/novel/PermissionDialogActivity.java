/*
 * Shows a dialog-styled activity that asks the user for one runtime permission and reports the
 * outcome through a PermissionCallback. checkAndRequestPermission stores the permission, the
 * texts, the callback and the request code in static fields. It then either answers at once, when
 * the permission is already held, or starts this activity, whose onCreate reads those fields and
 * fires the system request. A grant finishes the activity and reports true; a denial opens a
 * dialog offering the app's settings page or cancel, and returning from settings (request 5000)
 * asks again. Because the state is static, one request at a time is served, and a new call
 * overwrites the previous callback and code.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

public class PermissionDialogActivity extends FragmentActivity {
    /**
     * Static so that the instance created by startActivity can read what the static entry point
     * stored; the shown code never clears them after the activity finishes.
     */
    private static String permissionName;
    private static String usageMessage;
    private static String title;
    private static PermissionCallback callback;
    private static int requestCode;

    private void requestPermission() {
        // Asks for exactly one permission, and the result arrives in onRequestPermissionsResult
        // under the stored requestCode.
        ActivityCompat.requestPermissions(this, new String[]{permissionName}, requestCode);
    }


    /**
     *具体Use：获取权限，回调
     * @param requestCode   区分请求，回调中可用于区分不同的请求执行不同的 操作
     */
    public static void checkAndRequestPermission(Activity activity, String permissionName,
            int requestCode, String title, String usageMessage, PermissionCallback callback) {
        // These must be written before startActivity below, since onCreate of the new instance
        // reads them.
        PermissionDialogActivity.permissionName = permissionName;
        PermissionDialogActivity.usageMessage = usageMessage;
        PermissionDialogActivity.title = title;
        PermissionDialogActivity.callback = callback;
        PermissionDialogActivity.requestCode = requestCode;
        String logMessage =
                "showPermissionRequestDialog: permissionName:" + permissionName + ", Value: " + ContextCompat
                        .checkSelfPermission(activity, permissionName);

        //通过此方法来查看是否有此权限  PERMISSION_DENIED 无权   PERMISSION_GRANTED 有权
        if (ContextCompat.checkSelfPermission(activity, permissionName) != PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(activity, PermissionDialogActivity.class));
        } else {
            // Already granted: the callback fires synchronously inside this call, and no activity
            // or dialog is shown.
            callback.permissionRequestResult(requestCode, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5000 is the code used when opening the app details settings page from the denial dialog.
        // On return the permission is requested again, which either reports a grant or shows the
        // denial dialog once more.
        if (requestCode == 5000) {
            requestPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog_layout);
        TextView tvPermissionTitle = (TextView) findViewById(R.id.tvPermissionTitle);
        TextView useMessage = (TextView) findViewById(R.id.useMessage);
        tvPermissionTitle.setText(PermissionDialogActivity.title);
        useMessage.setText(PermissionDialogActivity.usageMessage);
        // Keeps a tap outside the dialog-styled window from closing the activity without a
        // callback.
        setFinishOnTouchOutside(false);
        // The system prompt is raised as soon as the title and message are set; nothing waits for
        // user input first.
        requestPermission();
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are handled only while a callback is stored.
        if (callback != null) {
            // Only the first entry is checked, matching the single-permission array built in
            // requestPermission; an empty result array, as Android delivers for an interrupted
            // request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 已授权
                finish();
                // Reports the stored code from checkAndRequestPermission rather than the
                // parameter; both hold the same value because requestPermission passes the stored
                // one.
                callback.permissionRequestResult(PermissionDialogActivity.requestCode, true);
            } else {
                // 用户拒绝授权
                showPermissionDeniedDialog(getString(R.string.permission_msg_tip,
                                getString(R.string.app_name)), getString(R.string.permission_msg_get),
                        getString(R.string.permission_msg_cancel));
            }
        }
    }

    /**
     * 权限被拒绝对话框
     */
    public void showPermissionDeniedDialog(String msg, String goSet, String cancel) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setPositiveButton(goSet,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settingIntent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settingIntent.setData(Uri.fromParts("package",
                                getPackageName(), null));
                        // The result code is ignored: onActivityResult only matches 5000 and
                        // re-requests, so the new request decides whether the user changed
                        // anything.
                        startActivityForResult(settingIntent, 5000);// 重新申请权限
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        // Denial is reported with the stored request code after the activity is
                        // told to finish.
                        callback.permissionRequestResult(requestCode, false);
                        ToastUtils.showToast(PermissionDialogActivity.this,
                                "该权限未被允许获取，无法正常使用该功能。");

                    }
                });
        // 设置模态
        Dialog alertDialog = builder.create();
        alertDialog.setOwnerActivity(this);
        // Back and outside touches cannot dismiss it, so the user has to choose between settings
        // and the false callback.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
