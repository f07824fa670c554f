/*
 * Binds challenge records from a Firebase query into rows of the challenges_item layout. Creating
 * a row inflates the layout and looks up its views once in ChallengesViewHolder. Binding a row
 * draws nothing itself: it hands the row and its model to loadUserOffer, which subscribes to the
 * signed-in user's record under usersdetails. ChallengesValueListener then fills the row's texts
 * and its done or incomplete animation each time that record delivers a value, so what a row shows
 * depends on both the challenge and the user's current totaloffer.
 */
package com.valrara.app.adapter;

import android.util.Log;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valrara.app.Model.ChallengesModel;
import com.valrara.app.R;

public class ChallengesAdapter extends FirebaseRecyclerAdapter<ChallengesModel, ChallengesAdapter.ChallengesViewHolder> {
  
  
    
    
    /**
     * The options carry the query and how each snapshot becomes a ChallengesModel, and
     * FirebaseRecyclerAdapter keeps the item list in step with that query.
     */
    public ChallengesAdapter(@NonNull FirebaseRecyclerOptions<ChallengesModel> options) {
        super(options);
    }
    
    @Override
    protected void onBindViewHolder(@NonNull ChallengesViewHolder holder, int position, @NonNull ChallengesModel model) {
        loadUserOffer(holder, model);
    }
    
    /**
     * A user must be signed in, because the uid from getCurrentUser picks the node whose value
     * decides how this row looks. The listener receives the current value first and then every
     * later change, and each time it redraws this same holder.
     */
    protected void loadUserOffer(final ChallengesViewHolder viewHolder, ChallengesModel challenges) {
        Log.d("TAG","maincalling");
        DatabaseReference userRef= FirebaseDatabase.getInstance().getReference().child("usersdetails").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userRef.addValueEventListener(new ChallengesValueListener(this, challenges, viewHolder));
        
        
    }
    
    
    
    
    /**
     * attachToRoot is false because RecyclerView attaches the returned view to the list itself.
     */
    public ChallengesViewHolder inflateViewHolder(ViewGroup parentView) {
        View offerView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.challenges_item, parentView, false);
        return new ChallengesViewHolder(offerView);
    }
    
    
    @NonNull
    @Override
    public ChallengesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }
    
    /**
     * The challengesbox lookup is kept only in a local, so the listener reaches the row through
     * the four text views and the two animations held here.
     */
    class ChallengesViewHolder extends RecyclerView.ViewHolder {
        TextView coinstv, desctv, offertv, currentoffertv;
        
        LottieAnimationView done, incomplete;
        
        
        public ChallengesViewHolder(View itemView) {
            super(itemView);
            coinstv = itemView.findViewById(R.id.coins);
            desctv = itemView.findViewById(R.id.desc);
            offertv = itemView.findViewById(R.id.offer);
            currentoffertv = itemView.findViewById(R.id.currentoffer);
            LinearLayout challengesbox=itemView.findViewById(R.id.challengesbox);
            done=itemView.findViewById(R.id.done);
            incomplete=itemView.findViewById(R.id.incomplete);
        }
    }
}
