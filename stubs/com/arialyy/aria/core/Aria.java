// Stand-in for com.arialyy.aria.core.Aria (Aria download framework): initialisation only; downloads here go through
// the app's own okhttp downloader.
package com.arialyy.aria.core;

import android.content.Context;

public final class Aria {
    private static Context sContext;

    private Aria() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
