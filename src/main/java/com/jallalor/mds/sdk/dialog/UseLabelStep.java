/*
 * A step that maps its cached value to a numeric id and posts it to the handler as arg1 of message
 * code 2, with no obj.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.protocol.ProcessStep;

@SuppressWarnings("unused")
public class UseLabelStep extends BaseStep implements StepHandler
{

    private String cacheValue = "";
    
    
    @Override
    public int process(Handler h, ProcessStep step, Context ctx)
    {
        String logText = "use_Label:" + cacheValue;
        
        // Null or empty gives 1, "Show_File" gives 3, and any other value stays 0, so "Foo" sends
        // 0.
        int stepID = 0;      
        
        if (cacheValue == null || "".equals(cacheValue)) {
        	stepID = 1;
        } else if (cacheValue == "") {
        	stepID = 2;
        } else if ("Show_File".equals(cacheValue)) {
        	stepID = 3;
        }
        
        Message msg = Message.obtain();
        msg.what = 2; 
        msg.arg1 = stepID;        
        h.sendMessage(msg);
        
        return 0;
    }

    public void setCacheValue(String cacheValue) {
		this.cacheValue = cacheValue;
	}

}
