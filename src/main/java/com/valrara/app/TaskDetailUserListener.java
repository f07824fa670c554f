/*
 * Database listener that maps the delivered record to UserInfo and stores its getMyCode() value in
 * the task-detail activity's subAffId field. Read failures are ignored.
 */
package com.valrara.app;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class TaskDetailUserListener implements com.google.firebase.database.ValueEventListener {
    final TaskDetailActivity activity;

    TaskDetailUserListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        UserInfo model = dataSnapshot.getValue(UserInfo.class);
        // Nothing else is started here, so code that reads subAffId sees the value only after this
        // callback has run.
        activity.subAffId = model.getMyCode();
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {

    }
}
