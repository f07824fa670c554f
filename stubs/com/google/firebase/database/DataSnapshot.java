/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: a node's value at one moment.
 * getValue(Class) maps the node onto a model class by field name through gson, so numbers stored as
 * text or as numbers both fill String, int and long fields (a String field gets a number's text).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final List<String> path;
    private final Object value;
    private final String orderBy;

    DataSnapshot(List<String> path, Object value, String orderBy) {
        this.path = path;
        this.value = value;
        this.orderBy = orderBy;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DataSnapshot child(String pathString) {
        List<String> keys = Query.keys(pathString);
        return new DataSnapshot(Query.join(path, pathString), FirebaseDatabase.at(value, keys), null);
    }

    /** The children in key order, or by the value of the orderByChild child, then key. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(Query.join(path, (String) e.getKey()), e.getValue(), null));
            }
        }
        if (orderBy != null) {
            final List<String> by = Query.keys(orderBy);
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    int c = compareValues(FirebaseDatabase.at(a.value, by), FirebaseDatabase.at(b.value, by));
                    return c != 0 ? c : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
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

    /** Firebase's order of child values: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return 1;
        }
        if (v instanceof Number) {
            return 2;
        }
        if (v instanceof String) {
            return 3;
        }
        return 4;
    }
}
