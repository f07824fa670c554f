/* Stand-in for Firebase Realtime Database's DatabaseReference: a path in the stand-in tree. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, pathString));
    }

    /** Reads the node now; the task is already complete. */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(path, database.read(path)));
    }

    /** Map / List / String / Number / Boolean / null (null removes the node); listeners are told. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }
}
