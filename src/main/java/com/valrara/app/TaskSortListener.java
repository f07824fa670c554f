/*
 * Handles the one-time read of the task catalogue. It rebuilds TaskActivity.tasks with each task
 * whose app id matches no entry in allTasks, switches the empty-state layout, notifies the adapter
 * and sorts the list in descending order of the field chosen by sortMode. It depends on
 * TaskListListener having filled allTasks before fetchAllTasks was called.
 */
package com.valrara.app;

import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.TaskInfo;

import java.util.Collections;
import java.util.Comparator;

class TaskSortListener implements ValueEventListener {
    final TaskActivity activity;

    TaskSortListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Cleared first so a repeated read replaces the shown list rather than extending it. The
        // instance is kept because the adapter holds it.
        this.activity.tasks.clear();

        // keep only tasks the user has not taken yet
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            TaskInfo task = ds.getValue(TaskInfo.class);
            boolean isPresent = false;
            int t = 0;
            // Linear search over allTasks: t advances until an app id matches, which sets
            // isPresent, or until the end of the list. The cost is the catalogue size times the
            // allTasks size. Example: allTasks ids {3, 7} and catalogue ids {3, 5, 7} leave only
            // 5.
            while (true) {
                if (t < this.activity.allTasks.size()) {
                    TaskInfo takenTask = this.activity.allTasks.get(t);
                    if (takenTask.getAppId() != task.getAppId()) {
                        t++;
                    } else {
                        isPresent = true;
                        break;
                    }
                } else {
                    break;
                }

            }
            if(!isPresent) {
                this.activity.tasks.add(task);
            }
        }
            // The empty-state layout shows only on an empty result; the adapter is notified either way.
            if (this.activity.tasks.size() == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE); }
            else{
                this.activity.noDataLayout.setVisibility(View.GONE);
            }
            this.activity.taskAdapter.notifyDataSetChanged();
            // descending by conversion rate (1), reward (2) or revenue (other)
            if (this.activity.sortMode == 1) {
                Collections.sort(this.activity.tasks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // o2 is compared before o1 to give descending order; for example, cr
                        // values "1.5" and "3" sort as 3 then 1.5. Values are parsed on every
                        // comparison, and a null or non-numeric string throws from
                        // Double.parseDouble.
                        return Double.compare(Double.parseDouble(((TaskInfo) o2).getCr()), Double.parseDouble(((TaskInfo) o1).getCr()));
                    }
                });
            }
            else if (this.activity.sortMode == 2) {
                Collections.sort(this.activity.tasks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // Same descending pattern, applied to the reward amount strings.
                        return Double.compare(Double.parseDouble(((TaskInfo) o2).getAppRewardAmount()), Double.parseDouble(((TaskInfo) o1).getAppRewardAmount()));
                    }
                });
            }
            else{
                Collections.sort(this.activity.tasks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return Double.compare(Double.parseDouble(((TaskInfo) o2).getRevenue()), Double.parseDouble(((TaskInfo) o1).getRevenue()));
                    }
                });
            }

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Only logs: tasks, the empty-state layout and the loading dialog are left as they were.
        Log.d("TAG", "onCancelled: " + databaseError.getMessage());
    }
}
