package com.jallalor.mds.sdk.function.list;

public interface FunctionListView {
}
