/*
 * A step that sends only its type and label to the handler in a UiShowData under message code 13.
 * It ignores the ProcessStep and context and returns 0 at once.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.protocol.ProcessStep;

public class StepTypeStep extends BaseStep implements StepHandler
{

    /* (non-Javadoc)
     * @see com.jallalor.mds.sdk.dialog.StepHandler#process(android.os.Handler, com.jallalor.mds.sdk.protocol.ProcessStep, android.content.Context)
     */
    @Override
    public int process(Handler h, ProcessStep step, Context ctx)
    {
        UiShowData showData = new UiShowData();
        showData.setType(nStepType);
        showData.setLabel(strLabel);
        
        // Message.obtain reuses a pooled Message; arg1 and arg2 stay unset here.
        Message msg = Message.obtain();
        msg.what = 13;
        msg.obj = showData;
        h.sendMessage(msg);
        
        return 0;
    }

}
