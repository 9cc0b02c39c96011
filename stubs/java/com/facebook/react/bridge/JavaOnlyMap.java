/*
 * Stand-in for React Native (not runnable on a JVM: its bridge maps and JavaScript engine are
 * native). Only the members this app calls, on plain Java collections.
 */
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A WritableMap on a LinkedHashMap; values are Boolean, Number, String, maps, arrays or null. */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Builds a map from plain Java values (nested Map and List values become maps and arrays). */
    public static JavaOnlyMap from(Map<String, ?> source) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            map.values.put(entry.getKey(), JavaOnlyArray.toJavaScript(entry.getValue()));
        }
        return map;
    }

    private Object value(String name) {
        if (!values.containsKey(name)) {
            // A missing key makes getBoolean, getDouble, getInt and getType throw
            // NoSuchKeyException, while getString, getArray, getMap and getDynamic give null.
            // React Native's JavaOnlyMap reads the raw value in every getter, so a missing
            // primitive fails on unboxing there and getType gives Null.
            throw new NoSuchKeyException(name);
        }
        return values.get(name);
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return values.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public Dynamic getDynamic(String name) {
        return new DynamicValue(values.get(name));
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(value(name));
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        // Keeps insertion order and converts nested values, whereas React Native's JavaOnlyMap is
        // a HashMap copied shallowly.
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), JavaOnlyArray.toJava(entry.getValue()));
        }
        return map;
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyMap && values.equals(((JavaOnlyMap) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    /** The map as JSON, the form JavaScript receives. */
    @Override
    public String toString() {
        return JSON.toJSONString(toHashMap(), SerializerFeature.WriteMapNullValue);
    }
}
