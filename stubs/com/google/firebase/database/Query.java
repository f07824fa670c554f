/*
 * Stand-in for Firebase Realtime Database's Query: a node of the stand-in tree, optionally with its
 * children ordered by one child's value (orderByChild).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    /** The keys of a "/"-separated path, stray slashes dropped. */
    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    static List<String> join(List<String> base, String path) {
        List<String> joined = new ArrayList<>(base);
        joined.addAll(keys(path));
        return Collections.unmodifiableList(joined);
    }
}
