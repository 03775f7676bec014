/*
 * Shows toasts from any thread while keeping at most one alive. The three-argument show(Context,
 * CharSequence, int) does the work. A call made off the main thread is reposted to the main looper
 * and rerun there; on the main thread the previous toast is cancelled, and a new one is made and
 * stored in the static field. Every other method reaches it, either directly or through the
 * resource form, which first resolves the string with Context.getString.
 */
package com.jallalor.mds.sdk.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司提示工具：同一时间只保留一个 Toast，可在任意线程调用
 */
public class ToastUtils {

    /**
     * The last toast shown. It is read and replaced only on the main thread, because show reposts
     * itself there before touching it.
     */
    private static Toast sToast;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread first loads
     * this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final CharSequence text, final int duration) {
        // A null context, or a null or empty text, shows nothing and leaves the current toast
        // alone.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The posted Runnable repeats this check, which then passes, so each call is handled once
        // on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        // Cancelling first means a rapid second call replaces the visible toast instead of
        // queueing behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is preferred, with a fallback to the given context when
        // getApplicationContext returns null. Any duration other than Toast.LENGTH_LONG, for
        // example 3000, is shown as short.
        sToast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        // The string is resolved on the calling thread; an unknown resId makes getString throw
        // Resources.NotFoundException.
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * From here on, each method calls show with the same arguments; the forms without a duration
     * use Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showResToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessageWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastMsg(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }
}
