/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory JSON tree, loaded at
 * first use from the JSON file named by the setting firebase.database.seed (no setting or no file:
 * an empty tree). Nodes are TreeMaps in Firebase key order, leaves String / Long / Double /
 * Boolean; a write copies the maps along its path, so a snapshot keeps the tree it was taken from.
 * Listeners are told on the main looper; value listeners again whenever a write changes their node.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Gson GSON = new Gson();

    /** Firebase key order: keys that are 32-bit integers first, by value; then the rest as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null && !ia.equals(ib)) {
                return ia.compareTo(ib);
            }
            if (ia != null && ib == null) {
                return -1;
            }
            if (ia == null && ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private Object root;
    private boolean loaded;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        // Gives the one shared tree with no app setup; the real getInstance throws
        // IllegalStateException when the default FirebaseApp has not been initialized.
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized Object read(List<String> path) {
        load();
        return at(root, path);
    }

    synchronized void write(List<String> path, Object value) {
        load();
        Object old = root;
        root = put(root, path, 0, normalize(value));
        for (Registration r : registrations) {
            if (!Objects.equals(at(old, r.query.path), at(root, r.query.path))) {
                post(r.query, r.listener, r);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        Registration r = null;
        if (keep) {
            r = new Registration(query, listener);
            registrations.add(r);
        }
        post(query, listener, r);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.query.path.equals(query.path)) {
                registrations.remove(i);
            }
        }
    }

    private synchronized boolean isActive(Registration r) {
        return registrations.contains(r);
    }

    /** Hands the node's current value to the listener on the main looper. */
    private void post(Query query, final ValueEventListener listener, final Registration r) {
        final DataSnapshot snapshot = new DataSnapshot(query.path, read(query.path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (r == null || isActive(r)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String seed = System.getProperty("firebase.database.seed");
        Path file = seed == null ? null : Paths.get(seed);
        if (file == null || !Files.isRegularFile(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = fromJson(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the database seed " + seed, e);
        }
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The tree with value at path; maps on the way are copied, emptied maps dropped. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        String key = path.get(i);
        Object child = put(copy.get(key), path, i + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** A value as the tree keeps it (Map / List / String / Number / Boolean / null, or an object). */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map || value instanceof List) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    Object child = normalize(e.getValue());
                    if (child != null) {
                        // Map keys are stored as given, with no check; the real client's setValue
                        // throws DatabaseException for keys holding '.', '#', '$', '[' or ']'.
                        map.put(String.valueOf(e.getKey()), child);
                    }
                }
            } else {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object child = normalize(list.get(i));
                    if (child != null) {
                        map.put(String.valueOf(i), child);
                    }
                }
            }
            return map.isEmpty() ? null : map;
        }
        // Other objects become JSON through Gson from their declared fields, private ones
        // included, whereas the real client maps public fields and getters and follows its own
        // annotations.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) {
                    map.put(e.getKey(), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isJsonArray()) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object child = fromJson(json.getAsJsonArray().get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal n = p.getAsBigDecimal();
            try {
                return n.longValueExact();
            } catch (ArithmeticException notWhole) {
                return n.doubleValue();
            }
        }
        return p.getAsString();
    }

    static Integer asInt(String key) {
        if (key.startsWith("+")) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
