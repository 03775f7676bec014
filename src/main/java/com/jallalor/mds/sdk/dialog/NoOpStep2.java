/*
 * A step whose process call does nothing and returns 0, ignoring the handler, step and context.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.ProcessStep;

public class NoOpStep2 extends BaseStep implements StepHandler
{

    @Override
    public int process(Handler h, ProcessStep step, Context ctx)
    {
        return 0;
    }

}
