// Stand-in for XUpdate's internal helper class (xuexiang XUpdate, "_XUpdate") under the name its callers use:
// starts the system installer for a downloaded APK.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class u6116u8fb3u85a1u715cu68a0u7dd2u8d62 {
    private u6116u8fb3u85a1u715cu68a0u7dd2u8d62() {
    }

    /** startInstallApk: false when the file is missing or no installer takes the intent. */
    public static boolean 滀皥椋嬴姷饭阽哏貊冲(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) return false;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
