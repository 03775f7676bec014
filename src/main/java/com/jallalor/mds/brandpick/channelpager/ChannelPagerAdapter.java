package com.jallalor.mds.brandpick.channelpager;

public class ChannelPagerAdapter {
}
