/*
 * Turns each OBD test record into one line of text for TextRowAdapter, joining time, place and
 * operator with two spaces and showing null fields as empty; for example, null, "A", "B" gives "
 * A  B".
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.sdk.vin.bean.ObdTsRecord;

import java.util.List;

/**
 * OBD 检测记录列表：每行为检测时间、地点和检测员。
 */
public class ObdTsRecordAdapter extends TextRowAdapter<ObdTsRecord> {

    public ObdTsRecordAdapter(Context context, List<ObdTsRecord> records, int layoutId) {
        super(context, records, layoutId);
    }

    @Override
    CharSequence textOf(ObdTsRecord record) {
        return nonNull(record.timestamp) + "  " + nonNull(record.location) + "  " + nonNull(record.operator);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
