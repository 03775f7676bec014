/*
 * Asks the user for whichever of the callback's permissions are still missing. The request goes
 * through a headless Fragment added to the activity under a fixed tag, so the result comes back to
 * the fragment rather than the activity. requestPermissions filters the list, then either reports
 * success at once or reuses or creates the fragment, hands it the callback and sends the request.
 * RequestFragment checks the request code and folds the grant results into one success or failure
 * call.
 */
package com.jallalor.mds.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请 PermissionCallback 给出的权限，结果回调给它。
 * 申请经由一个不显示界面的 Fragment 发出，宿主 Activity 无需转发 onRequestPermissionsResult
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 只申请尚未授予的权限；全部已授予（或系统低于 6.0）时直接回调成功
     */
    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : callback.getPermissions()) {
            if (!PermissionUtils.hasPermission(activity, p)) {
                missing.add(p);
            }
        }
        // Below Android 6.0 permissions are granted at install time, so success is reported even
        // if the check found some missing.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.requestPermissionsSuccess();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        // Reusing the tagged fragment avoids stacking a new one per request;
        // executePendingTransactions attaches a new fragment at once, since a detached fragment
        // cannot request permissions.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // The callback lives in a plain field, so a later request replaces an earlier one; a
        // fragment rebuilt by the system starts with null here and drops its result.
        fragment.callback = callback;
        fragment.requestPermissions(missing.toArray(new String[0]), callback.getPermissionsRequestCode());
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Results for other request codes, or arriving with no callback, are ignored.
            if (callback == null || requestCode != callback.getPermissionsRequestCode()) {
                return;
            }
            // An empty results array counts as denied; otherwise every entry must be
            // PERMISSION_GRANTED for success.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.requestPermissionsSuccess();
            } else {
                callback.requestPermissionsFail();
            }
        }
    }
}
