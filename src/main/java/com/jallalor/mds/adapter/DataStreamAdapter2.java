/*
 * Uses DataStreamAdapter3's layout and binding unchanged; only the constructor is passed through.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

/**
 * 数据流列表（名称、值、单位），与 DataStreamAdapter3 相同，供按此名称使用的页面。
 */
public class DataStreamAdapter2 extends DataStreamAdapter3 {

    public DataStreamAdapter2(Context context, List<DataStreamInfo> list) {
        super(context, list);
    }
}
