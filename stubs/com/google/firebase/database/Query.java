/*
 * Stand-in for Firebase Realtime Database's Query: a node of the stand-in tree. The app's
 * orderByChild queries read one node, never its children in order, so ordering is not kept.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public Query orderByChild(String child) {
        return this;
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
