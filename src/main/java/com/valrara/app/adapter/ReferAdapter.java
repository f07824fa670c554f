/*
 * Lists referrals in refer_item rows showing each one's name and status, reading directly from the
 * list handed to the constructor. That list must be non-null because getItemCount calls size on
 * it, and changes to it appear only after the adapter is notified.
 */
package com.valrara.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrara.app.Model.ReferModel;
import com.valrara.app.R;

import java.util.List;

public class ReferAdapter extends RecyclerView.Adapter<ReferAdapter.ReferViewHolder> {
    private List<ReferModel> referrals;
    
    @NonNull
    @Override
    public ReferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_item, parent, false);
        return new ReferViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ReferViewHolder holder, int position) {
        // Both texts are overwritten on every bind, which keeps a recycled row from showing an
        // earlier referral.
        holder.status.setText(referrals.get(position).getStatus());
        holder.name.setText(referrals.get(position).getName());
    
    }
    
    public ReferAdapter(List<ReferModel> referrals) {
        this.referrals = referrals;
    }
    
    @Override
    public int getItemCount() {
        return referrals.size();
    }
    
    class ReferViewHolder extends RecyclerView.ViewHolder {
        private TextView name, status;
        /**
         * The views are looked up once per holder rather than on every bind.
         */
        public ReferViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
        }
    }
}
