/*
 * Shows the user's own refer code on the invite screen and stores it as an int in
 * activity.referrerCode. For a signed-in user it then reads that user's referhistory entries and
 * adds each one to activity.referrals as a ReferModel. The adapter is refreshed after the loop,
 * and noDataView is shown when no referrals exist. History read errors appear as a toast, while
 * errors in the outer read are ignored.
 */
package com.valrara.app;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valrara.app.Model.ReferModel;
import com.valrara.app.Model.UserInfo;

class InviteCodeListener implements com.google.firebase.database.ValueEventListener {
    final InviteActivity activity;

    InviteCodeListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {

        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);

        final String referCode = userInfo.getMyCode();

        TextView referCodeText = activity.findViewById(R.id.refercodetext);
        referCodeText.setText(referCode);
        // The code must be a decimal integer string. Otherwise NumberFormatException ends this
        // callback before the history is requested.
        activity.referrerCode = Integer.parseInt(referCode);

        if (activity.currentUser != null) {
            String userid = activity.currentUser.getUid();
            // The history read starts only inside this callback, after the refer code has been
            // shown and parsed.
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child(activity.person()).child(userid).child("referhistory").addValueEventListener(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                    // Each delivery replaces the list.
                    activity.referrals.clear();
                    for (com.google.firebase.database.DataSnapshot child : dataSnapshot.getChildren()) {
                        ReferModel referral = child.getValue(ReferModel.class);
                        activity.referrals.add(referral);
                    }
                    activity.referralAdapter.notifyDataSetChanged();
                    // The count is checked after the adapter is notified. With zero items
                    // noDataView becomes visible; rows hide it again.
                    if (activity.referralAdapter.getItemCount() == 0) {
                        activity.noDataView.setVisibility(View.VISIBLE);
                        activity.recyclerView.setItemViewCacheSize(8);
                    } else {
                        activity.noDataView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {
                    Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError error) {

    }
}
