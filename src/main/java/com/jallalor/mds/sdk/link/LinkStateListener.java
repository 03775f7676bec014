package com.jallalor.mds.sdk.link;

public interface LinkStateListener {
}
