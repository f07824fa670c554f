/*
 * Appends every child of the snapshot to activity.pendingTasks as a TaskInfo, then calls
 * HomeActivity.loadAllTasks. This way the pending list is complete before that next step starts.
 */
package com.valrara.app;

import androidx.annotation.NonNull;

import com.valrara.app.Model.TaskInfo;

class TaskListListener2 implements com.google.firebase.database.ValueEventListener {
    final HomeActivity activity;

    TaskListListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot snapshot) {
        for (com.google.firebase.database.DataSnapshot child : snapshot.getChildren()) {
            TaskInfo task = child.getValue(TaskInfo.class);
            // The list is not cleared first, so a second delivery adds the same tasks again.
            activity.pendingTasks.add(task);
        }
        HomeActivity.loadAllTasks(activity);
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError error) {

    }
}
