/*
 * Carries two integer times, deviceTime and configTime, and prints both in toString.
 */
package com.jallalor.mds.sdk.function;

public class FunctionFreeVo {

	public int deviceTime;
	public int configTime;

	@Override
	public String toString() {
		return "FunctionFreeVo{" +
				"deviceTime=" + deviceTime +
				", configTime=" + configTime +
				'}';
	}
}
