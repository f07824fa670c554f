/*
 * Binds daily challenge records from a Firebase query into challenges_item rows, measuring
 * progress against the user's totaldailybonus. onCreateViewHolder inflates the layout and caches
 * its views in the holder. onBindViewHolder passes each row and its model to loadUserOffer, which
 * subscribes to the signed-in user's usersdetails node. DaillyChallengesValueListener then
 * switches the row between its progress box and the done animation on every value that node
 * delivers.
 */
package com.valrara.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valrara.app.Model.ChallengesModel;
import com.valrara.app.R;

public class DaillyChallengesAdapter extends FirebaseRecyclerAdapter<ChallengesModel, DaillyChallengesAdapter.DaillyChallengesViewHolder> {
  
   
    public DaillyChallengesAdapter(@NonNull FirebaseRecyclerOptions<ChallengesModel> options) {
        super(options);
    }
    
    @Override
    protected void onBindViewHolder(@NonNull DaillyChallengesViewHolder holder, int position, @NonNull ChallengesModel model) {
        loadUserOffer(holder, model);
    }
    
    /**
     * getCurrentUser must return a user here, since its uid selects the details node.
     * addValueEventListener delivers the current value first and later changes after it, and each
     * delivery redraws this holder.
     */
    protected void loadUserOffer(final DaillyChallengesViewHolder viewHolder, final ChallengesModel challenges) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("usersdetails").child(firebaseUser.getUid());
        userRef.addValueEventListener(new DaillyChallengesValueListener(this, challenges, viewHolder));
        
        
    }
    
    
    /**
     * attachToRoot is false because RecyclerView adds the returned view to the list itself.
     */
    public DaillyChallengesViewHolder inflateViewHolder(ViewGroup parentView) {
        View offerView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.challenges_item, parentView, false);
        return new DaillyChallengesViewHolder(offerView);
    }
    
    
    @NonNull
    @Override
    public DaillyChallengesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }
    
    /**
     * This holder keeps challengesbox as a field so the listener can hide the whole progress area,
     * and it has only the done animation.
     */
    class DaillyChallengesViewHolder extends RecyclerView.ViewHolder {
        TextView coinstv, desctv, offertv, currentoffertv;
        
        LottieAnimationView done;
        LinearLayout challengesBox;
        
        
        public DaillyChallengesViewHolder(View itemView) {
            super(itemView);
            coinstv = itemView.findViewById(R.id.coins);
            desctv = itemView.findViewById(R.id.desc);
            offertv = itemView.findViewById(R.id.offer);
            currentoffertv = itemView.findViewById(R.id.currentoffer);
            challengesBox = itemView.findViewById(R.id.challengesbox);
            done = itemView.findViewById(R.id.done);
        }
    }
}
