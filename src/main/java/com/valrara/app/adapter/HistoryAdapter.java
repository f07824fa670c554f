/*
 * Shows a list of history entries, one history_item row each, with coins, info and date text. The
 * adapter reads directly from the list passed to its constructor, so the caller must notify it
 * after changing that list.
 */
package com.valrara.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrara.app.Model.HistoryModel;
import com.valrara.app.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private List<HistoryModel> histories;
    
    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        // Each bind reads the entry at this position again and sets all three texts, so a recycled
        // holder shows only the current entry. The coins value goes into the view with id
        // statusTv.
        holder.status.setText(histories.get(position).getCoins());
        holder.info.setText(histories.get(position).getInfo());
        holder.dateTime.setText(histories.get(position).getDate());
    }
    
    public HistoryAdapter(List<HistoryModel> histories) {
        this.histories = histories;
    }
    
    @Override
    public int getItemCount() {
        // The list must be non-null, since the item count is taken straight from its size.
        return histories.size();
    }
    
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTime, status, info;
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTime = itemView.findViewById(R.id.dateTv);
            info = itemView.findViewById(R.id.infoTv);
            status = itemView.findViewById(R.id.statusTv);
        }
    }
}
