// Stand-in for com.netease.neliveplayer.proxy.config.NEPlayerConfig (NetEase live player SDK): the player's settings
// holder; no player runs on this host.
package com.netease.neliveplayer.proxy.config;

public class NEPlayerConfig {
}
