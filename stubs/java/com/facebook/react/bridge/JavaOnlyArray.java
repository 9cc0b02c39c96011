/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A WritableArray on an ArrayList. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    /** Builds an array from plain Java values (nested Map and List values become maps and arrays). */
    public static JavaOnlyArray from(List<?> source) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : source) {
            array.values.add(toJavaScript(value));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    static Object toJavaScript(Object value) {
        if (value instanceof Map) return JavaOnlyMap.from((Map<String, ?>) value);
        if (value instanceof List) return from((List<?>) value);
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicValue(values.get(index));
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(values.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(toJava(value));
        }
        return list;
    }

    @Override
    public void pushNull() {
        values.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        values.add(value);
    }

    @Override
    public void pushDouble(double value) {
        values.add(value);
    }

    @Override
    public void pushInt(int value) {
        values.add(value);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        values.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyArray && values.equals(((JavaOnlyArray) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    /** The array as JSON, the form JavaScript receives. */
    @Override
    public String toString() {
        // Gives JSON written by fastjson, with nested maps and arrays turned into plain Java
        // values, whereas React Native's JavaOnlyArray returns its backing list's toString.
        return JSON.toJSONString(toArrayList(), SerializerFeature.WriteMapNullValue);
    }
}
