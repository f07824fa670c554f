/*
 * Shows the referral terms from the user's record (referget, userget and refercondition) in their
 * text views on the invite screen. It then calls InviteActivity.loadReferrals. The strings are set
 * as they arrive, and a TextView shows a null as empty text. Read failures are ignored.
 */
package com.valrara.app;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class InviteInfoListener implements com.google.firebase.database.ValueEventListener {
    final InviteActivity activity;

    InviteInfoListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        UserInfo models = dataSnapshot.getValue(UserInfo.class);

        String referget = models.getReferget();
        String userget = models.getUserget();
        String refercondition = models.getRefercondition();


        TextView referGetText = activity.findViewById(R.id.referget);
        referGetText.setText(referget);

        TextView userGetText = activity.findViewById(R.id.userget);
        userGetText.setText(userget);

        TextView referConditionText = activity.findViewById(R.id.refercondition);
        referConditionText.setText(refercondition);

        // The referral list is loaded only after the terms are on screen, each time this callback
        // fires.
        InviteActivity.loadReferrals(activity);
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError error) {

    }
}
