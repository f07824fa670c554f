/*
 * Decides how a challenge row looks by comparing the user's totaloffer count with the challenge's
 * offer target. Each callback reads the count and parses both sides as ints. The row is then
 * marked done, with the target shown as the current figure, or marked incomplete with the real
 * count. The adapter passed to the constructor is accepted but not stored.
 */
package com.valrara.app.adapter;

import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.ChallengesModel;

class ChallengesValueListener implements ValueEventListener {
    final ChallengesModel challenge;
    final ChallengesAdapter.ChallengesViewHolder viewHolder;
    
    ChallengesValueListener(ChallengesAdapter challengesAdapter, ChallengesModel challenges, ChallengesAdapter.ChallengesViewHolder viewHolder) {
        this.challenge = challenges;
        this.viewHolder = viewHolder;
    }
    
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            // The value is read through toString and then parseInt, so it must be a plain decimal
            // integer; text such as 5.0 makes parseInt throw NumberFormatException.
            String total = snapshot.child("totaloffer").getValue().toString();
            int current = Integer.parseInt(total);
            
            String currentoffer = String.valueOf(current);
            Log.d("TAG",String.valueOf(current));
            String offers = challenge.getOffer();
            // Target reached: show the challenge as completed
            if (Integer.parseInt(currentoffer) > Integer.parseInt(offers) || Integer.parseInt(currentoffer) == Integer.parseInt(offers)) {
                if (Integer.parseInt(currentoffer) == Integer.parseInt(offers)) {
                    Log.d("TAG", "check1");
                }
                viewHolder.coinstv.setText(challenge.getCoins());
                viewHolder.desctv.setText(challenge.getDescriptions());
                // The current figure is set to the target, not the count: with offer 10 and
                // totaloffer 12 the row reads 10 and 10, capping the shown progress at the target.
                viewHolder.currentoffertv.setText(offers);
                viewHolder.offertv.setText(challenge.getOffer());
                viewHolder.done.setVisibility(View.VISIBLE);
                viewHolder.incomplete.setVisibility(View.GONE);
            } else {
                // Both branches set every text and both visibilities, because a recycled holder
                // may still carry the state of the other branch.
                viewHolder.coinstv.setText(challenge.getCoins());
                viewHolder.desctv.setText(challenge.getDescriptions());
                viewHolder.offertv.setText(challenge.getOffer());
                // Below the target, for example totaloffer 3 against offer 10, the real count 3 is
                // shown and the incomplete animation replaces the done one.
                viewHolder.currentoffertv.setText(currentoffer);
                viewHolder.done.setVisibility(View.GONE);
                viewHolder.incomplete.setVisibility(View.VISIBLE);
            }
            
        }
    }
    
    @Override
    public void onCancelled(DatabaseError error) {
    
    }
}
