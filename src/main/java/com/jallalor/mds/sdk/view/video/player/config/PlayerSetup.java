/*
 * Wraps an NEPlayerConfig so it can be handed to VideoPlayer.launch as one setup object.
 */
package com.jallalor.mds.sdk.view.video.player.config;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;

/**
 * 视频播放的初始化参数
 */
public class PlayerSetup {
    public NEPlayerConfig playerConfig;
}
