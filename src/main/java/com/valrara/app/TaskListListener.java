/*
 * Single-read listener that appends every task under the user's tasks node to
 * TaskActivity.allTasks, then calls fetchAllTasks so the catalogue is filtered against that list.
 * Cancellation does nothing, so the chain stops and the catalogue is not fetched.
 */
package com.valrara.app;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.TaskInfo;

class TaskListListener implements ValueEventListener {
    final TaskActivity activity;

    TaskListListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            TaskInfo model = ds.getValue(TaskInfo.class);
            this.activity.allTasks.add(model);
        }
        TaskActivity.fetchAllTasks(this.activity);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

}
