/*
 * Posts the step's type, label and value to the UI handler as a UiShowData payload, like
 * SendCommandStep but under message code 9, then returns 0.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.protocol.ProcessStep;

import java.util.Vector;

public class SendValueStep extends BaseStep implements StepHandler {

    private String value;

    /**
     * Starting from an empty string means the vector sent holds a non-null entry unless setValue
     * passes null.
     */
    public SendValueStep() {
        value = "";
    }

    @Override
    public int process(Handler uiHandler, ProcessStep step, Context context) {
        UiShowData dataSend = new UiShowData();

        dataSend.setType(nStepType);
        dataSend.setLabel(strLabel);
        Vector<String> temp = new Vector<>();
        temp.add(value);
        dataSend.setVectorValue(temp);

        Message msg = Message.obtain();
        msg.what = 9;
        msg.obj = dataSend;
        uiHandler.sendMessage(msg);

        return 0;
    }

    public void setValue(String strValue1) {
        value = strValue1;
    }

}
