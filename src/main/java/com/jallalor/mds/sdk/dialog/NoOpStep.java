/*
 * Step handler that does nothing and always returns 0, letting a sequence move past it.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.ProcessStep;

public class NoOpStep extends BaseStep implements StepHandler {
    @Override
    public int process(Handler handler, ProcessStep step, Context context) {
        return 0;
    }
}
