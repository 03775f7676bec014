/*
 * Handles a broadcast that carries a text message extra: missing or empty text is ignored,
 * otherwise the text is written to the preferences store first and then handed to the listener, if
 * one was set.
 */
package com.jallalor.mds.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 推送的资讯消息：保存消息内容并通知监听者
 */
public class JpushQdMsgReceiver extends BroadcastReceiver {

    public static final String EXTRA_MESSAGE = "message";

    public interface JpushMsgListener {
        void jpushMsg(String msg);
    }

    private final AppPreferences preferences;
    private JpushMsgListener listener;

    public JpushQdMsgReceiver(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public void setJpushMsgListener(JpushMsgListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(EXTRA_MESSAGE);
        // A null extra also returns here, so neither the store nor the listener ever sees an empty
        // message.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (preferences != null) {
            preferences.setQdAppNewsList(msg);
        }
        if (listener != null) {
            listener.jpushMsg(msg);
        }
    }
}
