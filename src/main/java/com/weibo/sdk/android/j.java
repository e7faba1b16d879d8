package com.weibo.sdk.android;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * used for list parm
 */
public class j {

    /**
     * Keys and values are parallel lists: entry n is a.get(n) with b.get(n). Every add and remove
     * changes both, so the indexes stay aligned. Duplicate keys are allowed.
     */
    private ArrayList<String> a = new ArrayList<String>();
    private ArrayList<String> b = new ArrayList<String>();

    // index of the key, or -1
    private int c(String key) {
        // When a key repeats, the first match is returned.
        if (a.contains(key)) {
            return a.indexOf(key);
        }
        return -1;
    }

    // number of entries
    public int a() {
        return a.size();
    }

    // removes the entry at the index
    public void a(int index) {
        // Indexes at or past the end are ignored.
        if (index < a.size()) {
            a.remove(index);
            b.remove(index);
        }
    }

    // appends all entries of the other list
    public void a(j params) {
        for (int i = 0; i < params.a(); i++) {
            // Copies through the String overload, so entries whose key is empty are dropped here.
            a(params.b(i), params.c(i));
        }
    }

    // removes the first entry with the key
    public void a(String key) {
        int index = a.indexOf(key);
        if (index >= 0) {
            a.remove(index);
            b.remove(index);
        }
    }

    /**
     * Numbers are stored as decimal text, so 42 becomes "42". Unlike the String overload, this
     * keeps empty keys.
     */
    public void a(String key, int value) {
        a.add(key);
        b.add(String.valueOf(value));
    }

    public void a(String key, long value) {
        a.add(key);
        b.add(String.valueOf(value));
    }

    // empty keys or values are skipped
    public void a(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            a.add(key);
            b.add(value);
        }
    }

    // key at the index, or "" if out of range
    public String b(int index) {
        if (index >= 0 && index < a.size()) {
            return a.get(index);
        }
        return "";
    }

    // value for the key, or null
    public String b(String key) {
        // With duplicate keys this returns the value of the first one.
        int index = c(key);
        if (index >= 0 && index < a.size()) {
            return b.get(index);
        }
        return null;
    }

    // removes all entries
    public void b() {
        a.clear();
        b.clear();
    }

    // value at the index, or null if out of range
    public String c(int index) {
        if (index >= 0 && index < a.size()) {
            return b.get(index);
        }
        return null;
    }
}
