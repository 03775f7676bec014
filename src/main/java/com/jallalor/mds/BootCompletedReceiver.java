/*
 * Broadcast receiver whose onReceive only builds a text naming the received intent's action; it
 * starts nothing and keeps no state.
 */
package com.jallalor.mds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "onReceive: intent.getAction()：" + intent.getAction();
    }

}
