/*
 * Mutable holder pairing a string key and value with an integer count.
 */
package com.jallalor.lib.share.data.model;

public class Entry {
    public String key;
    public String value;
    public int count;

    public Entry(String key, String value, int count) {
        this.key = key;
        this.value = value;
        this.count = count;
    }

}
