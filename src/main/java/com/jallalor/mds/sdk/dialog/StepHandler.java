/*
 * Contract the step classes here implement; process receives handler, step and context.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.ProcessStep;

public interface StepHandler
{
    public int process(Handler h, ProcessStep step, Context ctx);
}
