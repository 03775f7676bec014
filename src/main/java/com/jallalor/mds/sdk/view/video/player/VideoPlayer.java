/*
 * Holds the application context and player settings in static fields; each call to launch
 * overwrites both.
 */
package com.jallalor.mds.sdk.view.video.player;

import android.content.Context;

import com.jallalor.mds.sdk.view.video.player.config.PlayerSetup;

/**
 * 教学视频播放的全局初始化：保存应用上下文与播放参数，供之后的播放页使用
 */
public class VideoPlayer {
    private static Context appContext;
    private static PlayerSetup setup;

    public static void launch(Context context, PlayerSetup playerSetup) {
        // Keeping the application context rather than the passed one avoids holding an Activity in
        // a static field.
        appContext = context.getApplicationContext();
        setup = playerSetup;
    }
}
