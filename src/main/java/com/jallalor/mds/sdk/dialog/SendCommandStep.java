/*
 * Sends the step's type, label and single value to the UI handler as a UiShowData message with
 * code 12, then returns 0 without waiting for it to be handled.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.protocol.ProcessStep;

import java.util.Vector;

public class SendCommandStep extends BaseStep implements StepHandler {
    /**
     * Has no initial value, so unless setValue runs, the vector carries one null entry.
     */
    private String value;

    @Override
    public int process(Handler uiHandler, ProcessStep step, Context context) {
        UiShowData dataSend = new UiShowData();

        dataSend.setType(nStepType);
        dataSend.setLabel(strLabel);
        Vector<String> temp = new Vector<>();
        temp.add(value);
        dataSend.setVectorValue(temp);

        Message msg = Message.obtain();
        msg.what = 12;
        msg.obj = dataSend;
        uiHandler.sendMessage(msg);

        return 0;
    }

    public void setValue(String strValue1) {
        value = strValue1;
    }

}
