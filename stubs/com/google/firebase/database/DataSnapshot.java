/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: a node's value at one moment.
 * getValue(Class) maps the node onto a model class by field name through gson, so numbers stored as
 * text or as numbers both fill String, int and long fields (a String field gets a number's text).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final List<String> path;
    private final Object value;

    DataSnapshot(List<String> path, Object value) {
        this.path = path;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DataSnapshot child(String pathString) {
        List<String> keys = Query.keys(pathString);
        return new DataSnapshot(Query.join(path, pathString), FirebaseDatabase.at(value, keys));
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(Query.join(path, (String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    /** String, Long, Double, Boolean, Map (HashMap), List (when the keys are 0..n), or null. */
    public Object getValue() {
        return plain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        Object plain = plain(value);
        if (plain == null || valueType.isInstance(plain)) {
            return valueType.cast(plain);
        }
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(plain), valueType);
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer i = FirebaseDatabase.asInt((String) key);
            if (i == null || i < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            copy.put((String) e.getKey(), plain(e.getValue()));
        }
        return copy;
    }
}
