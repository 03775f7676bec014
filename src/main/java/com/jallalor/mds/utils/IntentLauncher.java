/*
 * Starts an activity from any Context, adding FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, because such a start fails without that flag.
 */
package com.jallalor.mds.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 从任意 Context 打开页面：不是 Activity 的 Context（如 Application、Service）需要加 NEW_TASK 标志。
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // The flag is added to the caller's own Intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Intent intent) {
        // Alias of launch.
        launch(context, intent);
    }
}
