/*
 * Rebuilds the home task list from a snapshot of all tasks. A task whose appId matches an entry in
 * activity.pendingTasks is left out. The list is sorted highest-first on a field chosen by
 * activity.sortMode. A task whose package is already installed on the device is then removed.
 * pendingTasks must be filled before this runs for the filter to work. Sorting and the install
 * check both happen inside the per-task loop, so the list is re-sorted after each addition. The
 * adapter is notified once at the end.
 */
package com.valrara.app;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valrara.app.Model.TaskInfo;

import java.util.Collections;
import java.util.Comparator;

class TaskSortListener2 implements com.google.firebase.database.ValueEventListener {
    final HomeActivity activity;

    TaskSortListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        // Clearing first makes each delivery replace the list instead of adding to it.
        activity.tasks.clear();
        for (com.google.firebase.database.DataSnapshot child : dataSnapshot.getChildren()) {
            TaskInfo taskModel = child.getValue(TaskInfo.class);

            boolean isPending = false;

            // Each task is compared with every pending entry, so the cost grows with the product
            // of the two list sizes.
            for (int i = 0; i < activity.pendingTasks.size(); i++) {
                TaskInfo pendingTaskModel = activity.pendingTasks.get(i);

                // check if the task appId is already in the pending task list..
                if (pendingTaskModel.getAppId() == (taskModel.getAppId())) {
                    // mark this task as already pending
                    isPending = true;
                    // One matching pending entry is enough to exclude the task.
                    break;
                }
            }

            // add only those task to the show in the list that is not added as pending..
            if (!isPending) {
                activity.tasks.add(taskModel);
            }

            // sortMode is set by ShortOfferListener2. A value of 1 sorts by getCr(), 2 sorts by
            // getAppRewardAmount(), and any other value sorts by getRevenue().
            int sortType = activity.sortMode;
            // Sort by conversion rate
            if (sortType == 1) {
                Collections.sort(activity.tasks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        TaskInfo p1 = (TaskInfo) o1;
                        TaskInfo p2 = (TaskInfo) o2;
                        // p2 is passed before p1 so higher values come first: cr values "1.5" and
                        // "3" end up ordered 3, 1.5. A null or non-numeric value throws
                        // NumberFormatException out of the sort.
                        return Double.compare(Double.parseDouble(p2.getCr()), Double.parseDouble(p1.getCr()));
                    }
                });
            }
            // Sort by coin
            else if (sortType == 2) {
                Collections.sort(activity.tasks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        TaskInfo p1 = (TaskInfo) o1;
                        TaskInfo p2 = (TaskInfo) o2;
                        // The amounts are parsed as doubles, so "100" ranks above "20", whereas a
                        // text comparison would put "20" first.
                        return Double.compare(Double.parseDouble(p2.getAppRewardAmount()), Double.parseDouble(p1.getAppRewardAmount()));
                    }
                });
            } else {
                Collections.sort(activity.tasks, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        TaskInfo p1 = (TaskInfo) o1;
                        TaskInfo p2 = (TaskInfo) o2;
                        // This default branch also covers a sortMode of 0, and orders tasks by
                        // revenue, highest first.
                        return Double.compare(Double.parseDouble(p2.getRevenue()), Double.parseDouble(p1.getRevenue()));
                    }
                });
            }

            String packageName = taskModel.getAppPackageName();
            PackageManager packageManager = activity.getPackageManager();
            boolean isAppInstalled = false;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and the catch below treats that as not installed.
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                Log.d("TAG", "rewardUser: " + packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isAppInstalled = false;
            }
            if (isAppInstalled) {
                // Removal comes after sorting, so the remaining tasks keep their sorted order.
                activity.tasks.remove(taskModel);
            }
        }

        if (activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
        // notifyDataSetChanged runs once per snapshot, also when no task is left.
        activity.taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {
        Log.d("TAG", "onCancelled: " + databaseError.getMessage());
    }
}
