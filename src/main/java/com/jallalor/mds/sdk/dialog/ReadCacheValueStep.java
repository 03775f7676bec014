/*
 * A step that copies a class-wide cached string into the current ProcessStep through putValue,
 * then returns 0.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.ProcessStep;

/**
 * 读取缓存指令
 */
public class ReadCacheValueStep extends BaseStep implements StepHandler {
	/**
	 * Static, so every instance reads the same value; whatever last assigned it decides what
	 * process passes on.
	 */
	public static String cacheValue = "";

	/* (non-Javadoc)
	 * @see com.jallalor.mds.sdk.dialog.StepHandler#process(android.os.Handler, com.jallalor.mds.sdk.protocol.ProcessStep, android.content.Context)
	 */
	@Override
	public int process(Handler h, ProcessStep step, Context ctx) {
		String logText = "ReadCacheValueStep process()==>> CACHE_VALUE:" + cacheValue;
		step.putValue(cacheValue);
		return 0;
	}

	/**
	 * 代码不做任何事情。
	 * 
	 * @param strFunction
	 */
	public void setFunction(String strFunction) {
		if (strFunction != null) {
			String s = strFunction.trim();
		}
	}

}
