/*
 * Receives push broadcasts exactly as its parent does; the constructor only passes the preferences
 * store up.
 */
package com.jallalor.mds.jpush;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 推送的自定义消息，处理方式与资讯消息相同
 */
public class JpushCostomMsgReceiver extends JpushQdMsgReceiver {

    public JpushCostomMsgReceiver(AppPreferences preferences) {
        super(preferences);
    }
}
