/*
 * Screen listing the tasks the signed-in user has not yet taken, sorted by a mode read from the
 * database. onCreate attaches ShortOfferListener to the Values node; that listener sets sortMode
 * and calls fetchUserTasks. fetchUserTasks uses TaskListListener to fill allTasks with the user's
 * tasks and then calls fetchAllTasks, whose TaskSortListener filters the task catalogue into tasks
 * and sorts it. The adapter wraps the tasks list itself, so the listeners change that list in
 * place and then notify the adapter. Tapping a row passes that task's fields as extras to
 * TaskDetailActivity.
 */
package com.valrara.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.valrara.app.Model.TaskInfo;
import com.valrara.app.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends AppCompatActivity implements TaskAdapter.OnItemClickListener {

    static {
        System.loadLibrary("api-keys");
    }


    /**
     * Tasks shown by the adapter, which holds this same instance, so the list must be changed in
     * place and never replaced.
     */
    List<TaskInfo> tasks;
    /**
     * The user's own tasks, appended by TaskListListener and used by TaskSortListener to leave out
     * matching tasks. Nothing here clears it, but duplicate entries do not change which tasks are
     * left out.
     */
    List<TaskInfo> allTasks;
    private RecyclerView recyclerView;

    TaskAdapter taskAdapter;
    LinearLayout noDataLayout;
    private ImageView backButton;
    private Dialog loadingDialog;
    /**
     * Chooses the sort field in TaskSortListener: 1 sorts by conversion rate, 2 by reward, and any
     * other value by revenue. It stays 1 until ShortOfferListener overwrites it.
     */
    int sortMode = 1;
    private FirebaseAuth auth;
    private FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        getSupportActionBar().hide();
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        noDataLayout = findViewById(R.id.nodata);
        backButton = findViewById(R.id.back);
        // Closes the loading dialog on a fixed 3000 ms timer, whether or not any data has arrived.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadingDialog.dismiss();
            }
        }, 3000);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskActivity.this.finish();
            }
        });

        tasks = new ArrayList<>();
        allTasks = new ArrayList<>();

        recyclerView = findViewById(R.id.rv_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        taskAdapter = new TaskAdapter(this,tasks);
        taskAdapter.setListener(TaskActivity.this);
        recyclerView.setAdapter(taskAdapter);
        // Persistent listener, so every change under Values runs the whole fetch chain again.
        FirebaseDatabase.getInstance().getReference().child("Values").addValueEventListener(new ShortOfferListener(this));


    }

    /**
     * Reads the user's tasks once from usersdetails/<uid>/tasks. A signed-in user is required,
     * because getUid is called on user.
     */
    static void fetchUserTasks(TaskActivity taskActivity) {
        FirebaseDatabase.getInstance()
                .getReference()
                .child("usersdetails")
                .child(taskActivity.user.getUid() + "/tasks").addListenerForSingleValueEvent(new TaskListListener(taskActivity));
    }

    /**
     * Shows the loading dialog, then reads the whole tasks node once.
     */
    static void fetchAllTasks(TaskActivity taskActivity) {
        taskActivity.loadingDialog.show();
        FirebaseDatabase.getInstance().getReference().child("tasks/")
                .addListenerForSingleValueEvent(new TaskSortListener(taskActivity));
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent taskIntent=new Intent(this, TaskDetailActivity.class);
        // position indexes the same tasks list the adapter displays. The extra keys must match the
        // ones TaskDetailActivity reads, spelling included.
        taskIntent.putExtra("appid",String.valueOf(tasks.get(position).getAppId()));
        taskIntent.putExtra("revenue",tasks.get(position).getRevenue());
        taskIntent.putExtra("payout",tasks.get(position).getPayout());
        taskIntent.putExtra("imageurl",tasks.get(position).getAppImageUrl());
        taskIntent.putExtra("name",tasks.get(position).getAppName());
        taskIntent.putExtra("reward",tasks.get(position).getAppRewardAmount());
        taskIntent.putExtra("decription",tasks.get(position).getEventdecription());
        taskIntent.putExtra("decription2",tasks.get(position).getEventdecription2());
        taskIntent.putExtra("link",tasks.get(position).getAppUrl());
        taskIntent.putExtra("shortdecription",tasks.get(position).getAppDescription());
        startActivity(taskIntent);
    }
    @Override
    public void onBackPressed() {
        TaskActivity.this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
