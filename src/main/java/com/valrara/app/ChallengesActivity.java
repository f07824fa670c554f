/*
 * Shows two live lists from the Realtime Database, general challenges and daily challenges, each
 * bound to its own adapter built from FirebaseRecyclerOptions on one database node. The adapters
 * receive updates only between onStart and onStop, which pair startListening with stopListening.
 * After the views are set up, onCreate asks Firebase Auth for a fresh ID token and hands it to
 * LoginRequestRunnable on a new thread. A token failure is shown as a toast.
 */
package com.valrara.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valrara.app.Model.ChallengesModel;
import com.valrara.app.adapter.ChallengesAdapter;
import com.valrara.app.adapter.DaillyChallengesAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChallengesActivity extends AppCompatActivity {

    ChallengesAdapter challengesAdapter;
    DaillyChallengesAdapter dailyAdapter;
    private RecyclerView challengesRecycler;
    private RecyclerView dailyRecycler;
    DatabaseReference challengesRef;
    DatabaseReference dailyRef;
    /**
     * Both fields come from getInstance() with no arguments, so both hold the default database
     * instance.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    FirebaseDatabase dailyDatabase = FirebaseDatabase.getInstance();
    private ImageView backButton;
    private FirebaseAuth auth;
    FirebaseUser currentUser;

    static {
        // The static block loads the native library when the class loads, before any native method
        // such as api() can be called.
        System.loadLibrary("api-keys");
    }
    public static final int NO_OFFSET = 0;

    public native String api();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges);
        getSupportActionBar().hide();

        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        // The query is the whole challenges node, so each child becomes one row mapped to
        // ChallengesModel.
        challengesRef = this.database.getReference().child("challenges");
        this.challengesRecycler = findViewById(R.id.recyclerView1);
        this.challengesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FirebaseRecyclerOptions.Builder<ChallengesModel> builder = new FirebaseRecyclerOptions.Builder<>();
        builder.setQuery(this.challengesRef, ChallengesModel.class);
        FirebaseRecyclerOptions<ChallengesModel> options = builder.build();

        this.challengesAdapter = new ChallengesAdapter(options);
        this.challengesRecycler.setAdapter(this.challengesAdapter);

        List<ChallengesModel> offerList = new ArrayList<>();

        // Same setup as above against the dailychallenges node, also mapped to ChallengesModel but
        // shown through DaillyChallengesAdapter.
        dailyRef = this.dailyDatabase.getReference().child("dailychallenges");
        this.dailyRecycler = findViewById(R.id.recyclerView2);
        this.dailyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FirebaseRecyclerOptions.Builder<ChallengesModel> dailyDatabuilder = new FirebaseRecyclerOptions.Builder<>();
        dailyDatabuilder.setQuery(this.dailyRef, ChallengesModel.class);
        FirebaseRecyclerOptions<ChallengesModel> dailyDataOptions = dailyDatabuilder.build();

        this.dailyAdapter = new DaillyChallengesAdapter(dailyDataOptions);
        this.dailyRecycler.setAdapter(this.dailyAdapter);

        List<ChallengesModel> dailyOfferList = new ArrayList<>();

        backButton = findViewById(R.id.back);
        TextView currentoffer = findViewById(R.id.currentoffer);
        TextView offer = findViewById(R.id.offer);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // getIdToken(true) forces a refresh instead of reusing a cached token; the completion
        // listener runs on the main thread, so the network work moves to a separate thread.
        FirebaseAuth.getInstance().getCurrentUser()
                .getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idtoken = task.getResult().getToken();

                            // The thread is started and not kept, so nothing here waits on it or
                            // stops it.
                            Thread thread = new Thread(new LoginRequestRunnable(ChallengesActivity.this, idtoken));
                            thread.start();

                        } else {
                            // The toast shows the exception's string form, which includes its
                            // class name.
                            Toast.makeText(ChallengesActivity.this, String.valueOf(task.getException()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both adapters are created in onCreate, which runs before onStart, so they are set by the
        // time listening starts.
        challengesAdapter.startListening();
        dailyAdapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        challengesAdapter.stopListening();
        dailyAdapter.stopListening();
    }
}
