/*
 * Shows the invite screen and keeps it in step with the Realtime Database. onCreate sets up the
 * list, its adapter and the back button, then listens to the Values node through
 * InviteInfoListener. loadReferrals attaches InviteCodeListener to the signed-in user's node under
 * the key returned by the native person(). The list, adapter and empty-state view are fields, so
 * these listeners, which receive the activity, can reach them.
 */
package com.valrara.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.valrara.app.Model.ReferModel;
import com.valrara.app.adapter.ReferAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite screen: the referral terms from "Values", the user's own code and the referral history.
 */
public class InviteActivity extends AppCompatActivity {

    FirebaseUser currentUser;
    int referrerCode;
    List<ReferModel> referrals;
    ReferAdapter referralAdapter;
    RecyclerView recyclerView;
    LinearLayout noDataView;
    private ImageView backButton;

    static {
        // The static block runs when the class is initialised, so the library is loaded before
        // person() can first be called.
        System.loadLibrary("api-keys");
    }

    /**
     * Supplies the top-level database key under which each user's node is looked up by uid.
     */
    public native String person();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        getSupportActionBar().hide();

        // This is null when nobody is signed in, and loadReferrals then does nothing.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        noDataView = findViewById(R.id.nodata);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        referrals = new ArrayList<>();
        // The adapter is given this same list instance, so entries added to referrals later are
        // the ones it displays.
        referralAdapter = new ReferAdapter(referrals);
        recyclerView.setAdapter(referralAdapter);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // addValueEventListener fires once with the current value and then again on each later
        // change to Values.
        FirebaseDatabase.getInstance().getReference().child("Values").addValueEventListener(new InviteInfoListener(this));
    }

    /**
     * Reads the node person()/uid and keeps listening for changes; it returns without doing
     * anything when no user is signed in.
     */
    static void loadReferrals(InviteActivity activity) {
        if (activity.currentUser != null) {
            String uid = activity.currentUser.getUid();
            FirebaseDatabase.getInstance().getReference().child(activity.person()).child(uid).addValueEventListener(new InviteCodeListener(activity));
        }
    }
}
