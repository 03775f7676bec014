/*
 * Keeps one process-wide, insertion-ordered map of extra scan values. Writes, reads and snapshots
 * are all synchronized on the instance.
 */
package com.jallalor.mds.scanphone.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扫描附加信息（如导航 CUID），以键值形式收集，随扫描结果一起提交
 */
public class ScanAdapter {
    /**
     * volatile, together with the second null check inside the lock, makes every thread see one
     * fully built instance.
     */
    private static volatile ScanAdapter instance;
    private final Map<String, String> values = new LinkedHashMap<>();

    public static ScanAdapter init() {
        if (instance == null) {
            synchronized (ScanAdapter.class) {
                if (instance == null) {
                    instance = new ScanAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Adding an existing key replaces its value but keeps its first position; returns this so
     * calls can be chained.
     */
    public synchronized ScanAdapter add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock, and changes to the copy
     * do not reach the stored map.
     */
    public synchronized Map<String, String> getAll() {
        return new LinkedHashMap<>(values);
    }
}
