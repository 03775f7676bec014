/*
 * Wraps a list of FunctionVo, keeping the given list reference as passed.
 */
package com.jallalor.mds.sdk.function;

import java.util.List;

public class FunctionListHolder {

	public List<FunctionVo> functions;

	public FunctionListHolder(List<FunctionVo> functions) {
		this.functions = functions;
	}
}
