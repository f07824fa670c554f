/*
 * Lists the signed-in user's redeem history from the Realtime Database. The path is a node named
 * by the native person(), then the user id, then redeemhistory. A loading dialog covers the screen
 * until the first snapshot, a cancelled read or the lack of a user. The value listener refills
 * historyList and notifies HistoryAdapter, and an empty result shows the no-data layout. onDestroy
 * builds the same path again to detach the listener.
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

public class HistoryActivity extends AppCompatActivity {

    private RecyclerView historyRecycler;
    private List<HistoryModel> historyList;
    private HistoryAdapter historyAdapter;
    private ImageView backButton;
    private LinearLayout noDataLayout;
    private Dialog loadingDialog;
    private ValueEventListener historyListener;
    private FirebaseAuth auth;
    private FirebaseUser currentUser;

    static {
        // The static block loads the native library that supplies person() before onCreate can
        // call it.
        System.loadLibrary("api-keys");
    }

    public native String person();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemhistory);
        getSupportActionBar().hide();

        loadingDialog = new Dialog(HistoryActivity.this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        // A transparent window background leaves only the loading layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user cannot dismiss the dialog. Data, a cancelled read or the lack of a signed-in
        // user closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        noDataLayout = findViewById(R.id.nodata);
        historyRecycler = findViewById(R.id.recyclerView);
        // setHasFixedSize only tells RecyclerView that changes to its content don't change its own
        // size.
        historyRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);
        historyList = new ArrayList<>();
        // The listener below refills historyList, and the adapter is notified after each refill.
        historyAdapter = new HistoryAdapter(historyList);
        historyRecycler.setAdapter(historyAdapter);


        backButton = findViewById(R.id.back);


        if (currentUser != null) {
            UUID.randomUUID().toString();
            String uid = currentUser.getUid();
            // addValueEventListener returns the listener it was given; it is kept so that
            // onDestroy can remove it.
            historyListener = FirebaseDatabase.getInstance().getReference()
                    .child(person())
                    .child(uid)
                    .child("redeemhistory")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            // A failed read closes the loading dialog and shows the error text.
                            loadingDialog.dismiss();
                            Toast.makeText(HistoryActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The null and isShowing checks matter because this callback runs on
                            // every later change, after the dialog is already gone.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            // Each delivered snapshot replaces historyList with its children.
                            historyList.clear();
                            // Without an orderBy query, children arrive in key order, and the list
                            // keeps that order.
                            for (DataSnapshot child : dataSnapshot.getChildren()) {

                                HistoryModel history = child.getValue(HistoryModel.class);
                                historyList.add(history);
                            }

                            historyAdapter.notifyDataSetChanged();

                            // An empty result shows the no-data layout; rows hide it again.
                            if (historyAdapter.getItemCount() == 0) {
                                historyRecycler.setItemViewCacheSize(8);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }
                    });

        } else {
            // With no signed-in user no listener is attached, so historyListener stays null and
            // the list stays empty.
            loadingDialog.dismiss();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips removal when no user was signed in at create time; the path must
        // match the one the listener was added on, or the listener is not removed.
        if (historyListener != null) {
            FirebaseDatabase.getInstance().getReference().child(person()).child(currentUser.getUid())
                    .child("redeemhistory").removeEventListener(historyListener);
        }
    }
}
