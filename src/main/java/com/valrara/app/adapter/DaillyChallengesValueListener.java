/*
 * Shows a daily challenge row as finished or in progress by comparing the user's totaldailybonus
 * count with the challenge's offer target. When the count reaches the target, the progress box is
 * hidden and the done animation is shown. Otherwise the box is shown with the count against the
 * target. The adapter passed to the constructor is not kept.
 */
package com.valrara.app.adapter;

import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.ChallengesModel;

class DaillyChallengesValueListener implements ValueEventListener {
    final ChallengesModel challenge;
    final DaillyChallengesAdapter.DaillyChallengesViewHolder viewHolder;
    
    DaillyChallengesValueListener(DaillyChallengesAdapter challengesAdapter, ChallengesModel challenges, DaillyChallengesAdapter.DaillyChallengesViewHolder viewHolder) {
        this.challenge = challenges;
        this.viewHolder = viewHolder;
    }
    
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            // The stored value must print as a plain integer; parseInt throws
            // NumberFormatException on anything else.
            String total = snapshot.child("totaldailybonus").getValue().toString();
            int current = Integer.parseInt(total);
            String currentoffer = String.valueOf(current);
            String offers = challenge.getOffer();
            // Target reached: hide the progress box and show the done animation
            if (current > Integer.parseInt(offers) || current == Integer.parseInt(offers)) {
                if (current == Integer.parseInt(offers)) {
                    Log.d("TAG", "check1");
                }
                // In the done branch the offer texts are left as they are, because the box that
                // holds them is hidden.
                viewHolder.coinstv.setText(challenge.getCoins());
                viewHolder.desctv.setText(challenge.getDescriptions());
                viewHolder.challengesBox.setVisibility(View.GONE);
                viewHolder.done.setVisibility(View.VISIBLE);
            } else {
                viewHolder.coinstv.setText(challenge.getCoins());
                viewHolder.desctv.setText(challenge.getDescriptions());
                viewHolder.offertv.setText(challenge.getOffer());
                // For example, totaldailybonus 2 with offer 5 shows 2 against 5 with the box
                // visible; at 5 or more, the first branch hides the box instead.
                viewHolder.currentoffertv.setText(currentoffer);
                viewHolder.challengesBox.setVisibility(View.VISIBLE);
                viewHolder.done.setVisibility(View.GONE);
            }
            
        }
    }
    
    @Override
    public void onCancelled(DatabaseError error) {
    
    }
}
