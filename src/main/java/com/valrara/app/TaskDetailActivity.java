/*
 * Screen for one task: it shows the task fields passed in as intent extras and lists the task's
 * events from a live listener on tasks/<appid>/events. The Google advertising ID is fetched in the
 * background into googleAdId. Tapping submit calls the click-counter endpoint on a worker thread,
 * sending the cookie from the COK extra. A JSON statuscode of 200 opens the task link with
 * tracking parameters appended, while any other status or a network or JSON error goes through
 * showFailure. For a signed-in user, TaskDetailUserListener is also attached to that user's node
 * under person().
 */
package com.valrara.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.valrara.app.Model.TaskEventModel;
import com.valrara.app.adapter.TaskEventAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends AppCompatActivity{

    static {
        // Loads the native library behind api() and person(); running it in the static initializer
        // makes it load before either method can be called.
        System.loadLibrary("api-keys");
    }

    private RecyclerView recyclerView;
    private List<TaskEventModel> events;
    private TaskEventAdapter adapter;
    /**
     * The task fields below are copied from intent extras in onCreate, and a missing extra leaves
     * its field null.
     */
    String appId;
    String description;
    String reward;
    String link;
    String payout;
    String revenue;
    String appName;
    String shortDescription;
    String imageUrl;
    Dialog loadingDialog;
    ImageView backButton;
    LinearLayout submitLayout;
    String cookie = "";
    private FirebaseAuth auth;
    private FirebaseUser user;
    /**
     * Starts empty. The background lookup sets it to the ID, or to null when no info is returned,
     * and leaves it unchanged if the lookup throws. It is read when the link is built, so a tap
     * before the lookup finishes sends the empty value.
     */
    String googleAdId="";
    /**
     * Sent as sub_aff_id in the task link. This class never assigns it after the empty default.
     */
    String subAffId="";
    /**
     * Native; its result is the prefix of the click-counter URL.
     */
    public native String api();
    /**
     * Native; its result is the top-level database key under which each user's uid node is read.
     */
    public native String person();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskinfo);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        events= new ArrayList<>();
        // The cast works because events was created as an ArrayList. The adapter shares that
        // instance, so the list is refilled in place.
        adapter= new TaskEventAdapter((ArrayList<TaskEventModel>) events);
        recyclerView.setAdapter(adapter);
        auth= FirebaseAuth.getInstance();
        user=auth.getCurrentUser();
        // Without a signed-in user, the user listener is not attached.
        if (user != null) {
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child(person())
                    .child(user.getUid())
                    .addValueEventListener(new TaskDetailUserListener(this));
        }
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        // Closed when the first events snapshot arrives.
        loadingDialog.show();


         appId=getIntent().getStringExtra("appid");
         description=getIntent().getStringExtra("decription");
        getIntent().getStringExtra("decription2");
         reward=getIntent().getStringExtra("reward");
        link=getIntent().getStringExtra("link");
        shortDescription=getIntent().getStringExtra("shortdecription");
        appName=getIntent().getStringExtra("name");
        imageUrl=getIntent().getStringExtra("imageurl");
        payout=getIntent().getStringExtra("payout");
        revenue=getIntent().getStringExtra("revenue");
        // The Cookie header value comes from the "COK" extra; it stays empty when the starting
        // intent does not carry it.
        if (getIntent().hasExtra("COK")) {
            cookie=getIntent().getStringExtra("COK");
        }

        // Live listener: each change to the events node rebuilds the list.
        FirebaseDatabase.getInstance().getReference()
                .child("tasks/")
                .child(appId) .child("/events/")

                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // Clearing first keeps the list equal to the latest snapshot, instead of
                        // adding the same events again on each update.
                        events.clear();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            TaskEventModel model = ds.getValue(TaskEventModel.class);
                            events.add(model);
                        }
                        // The adapter counts the events list just filled, so the HTML description
                        // is hidden once at least one event exists.
                        if(adapter.getItemCount()!=0) {
                            TextView textView = findViewById(R.id.description);
                            textView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Toast.makeText(TaskDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        CircleImageView logo;
        logo = findViewById(R.id.app_logo);
            Glide.with(this).load(imageUrl).into(logo);
           TextView name = findViewById(R.id.app_name);
           name.setText(appName);
        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            TextView desc = findViewById(R.id.description);
            desc.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            TextView desc = findViewById(R.id.description);
            desc.setText(Html.fromHtml(description));
        }
        TextView shortdesc = findViewById(R.id.shortdescription);
        shortdesc.setText(shortDescription);
        TextView taskcoins = findViewById(R.id.taskscoins);
        taskcoins.setText(reward);
        backButton = findViewById(R.id.back);
        submitLayout = findViewById(R.id.submit);

        // AdvertisingIdClient blocks and must not be called on the main thread, so the lookup runs
        // on AsyncTask's background executor. Its exceptions are swallowed.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    googleAdId= adInfo!=null?adInfo.getId():null;
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskDetailActivity.this.finish();
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown on the UI thread before the worker thread starts.
                loadingDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final OkHttpClient client = (new OkHttpClient().newBuilder()).build();
                        Request.Builder requestBuilder = new Request.Builder();
                        // The URL is the api() prefix followed by clickcounter/<appId>/<appName>;
                        // for example, appId 42 and name Foo give the prefix plus
                        // clickcounter/42/Foo.
                        requestBuilder.url(api() +"clickcounter/" + appId + "/" + appName);
                        requestBuilder.method("GET",null);
                        requestBuilder.addHeader("Content-Type", "application/json");
                        // Empty unless the starting intent carried a COK extra.
                        requestBuilder.addHeader("Cookie", cookie);
                        Request request = requestBuilder.build();
                        try {
                            Response httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
                            // Reads the whole response body as text, which also closes it.
                            String responseString = httpResponse.body().string();
                            JSONObject obj = new JSONObject(responseString);
                            // statuscode is read with getString and then parsed, so both "200" and
                            // 200 in the JSON pass the check.
                            int statusCode = Integer.parseInt(obj.getString("statuscode"));
                            if (statusCode == 200) {
                                loadingDialog.dismiss();
                                // Parameters are joined with a leading &, so link must already
                                // contain a query string. For example, link L with appId 42 and
                                // reward 10 gives L&sub_aff_id=&aff_sub1=42&aff_sub2=10, followed
                                // by the revenue, payout and googleaid values.
                                Uri uri = Uri.parse(link +"&sub_aff_id="+ subAffId +"&aff_sub1=" + appId + "&aff_sub2=" + reward+"&aff_sub3=" + revenue+"&aff_sub4=" + payout + "&googleaid=" + googleAdId);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                // Shows the server's own message field.
                                showFailure(obj.getString("message"));
                            }
                        } catch (IOException | JSONException e) {
                            System.out.println("error" + e.getMessage());
                            e.printStackTrace();
                            // Network and JSON parse errors are shown as the exception's string.
                            showFailure(String.valueOf(e));
                        }
                    }
                }).start();

            }
        });
    }

    /** Closes the loading dialog and shows message in a toast; callable from a worker thread. */
    void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                Toast.makeText(TaskDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
