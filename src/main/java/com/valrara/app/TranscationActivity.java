/*
 * Screen showing the signed-in user's transaction history from a live database listener on
 * person()/<uid>/transcationshistory. onCreate builds a loading dialog and a RecyclerView whose
 * adapter wraps the history list. Each snapshot clears and refills that list, closes the dialog
 * and switches the empty-state layout. The listener is kept in historyListener so onDestroy can
 * detach it from the same path, which stops callbacks into the destroyed activity.
 */
package com.valrara.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.HistoryModel;
import com.valrara.app.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TranscationActivity extends AppCompatActivity {

    static {
        // Loads the native library behind person() when the class is initialized, before onCreate
        // can call it.
        System.loadLibrary("api-keys");
    }


    private ImageView backButton;

    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    private List<HistoryModel> history;
    private FirebaseAuth auth;
    private FirebaseUser user;
    private LinearLayout noDataLayout;
    private Dialog loadingDialog;
    /**
     * Holds the exact listener instance so onDestroy can remove it. It stays null when no user was
     * signed in, which tells onDestroy to skip the removal.
     */
    private ValueEventListener historyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcations);
        getSupportActionBar().hide();
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        // Shown until the first snapshot or a cancellation arrives. When no user is signed in, it
        // is closed right away further down.
        loadingDialog.show();
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        noDataLayout = findViewById(R.id.nodata);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                        false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        history = new ArrayList<>();
        // The cast works because history was created as an ArrayList. The adapter shares that
        // instance, so the list is refilled in place.
        historyAdapter = new HistoryAdapter((ArrayList<HistoryModel>) history);
        recyclerView.setAdapter(historyAdapter);

        backButton = findViewById(R.id.back);

        // Without a signed-in user no history is requested and the loading dialog is closed.
        if (user != null) {
            UUID.randomUUID().toString();
            final String userId = user.getUid();
            // addValueEventListener returns the listener it was given, so the same instance can be
            // stored for later removal.
            historyListener = FirebaseDatabase.getInstance().getReference()
                    .child( person()).child(userId).child("transcationshistory")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            // Clearing first keeps the list equal to the latest snapshot, instead
                            // of appending the same entries again on each change.
                            history.clear();
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                HistoryModel model = ds.getValue(HistoryModel.class);
                                history.add(model);
                            }
                            historyAdapter.notifyDataSetChanged();
                            // The empty-state layout shows with no rows and hides again with rows.
                            if (historyAdapter.getItemCount() == 0) {
                                recyclerView.setItemViewCacheSize(8);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Closes the loading dialog and shows the database error message as a
                            // short toast.
                            loadingDialog.dismiss();
                            Toast.makeText(TranscationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            loadingDialog.dismiss();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranscationActivity.this.finish();
            }
        });


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyListener != null) {
            // user is non-null here because historyListener is only set inside the user != null
            // branch. The path must match the one used in onCreate so the removal finds the
            // listener.
            FirebaseDatabase.getInstance().getReference().child(person()).child(user.getUid())
                    .child("transcationshistory").removeEventListener(historyListener);
        }
    }

    /**
     * Native; its result is the top-level key under which each user's uid node sits, and it is
     * used both to attach and to detach the listener.
     */
    public native String person();
}
