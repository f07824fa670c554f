/*
 * Displays task events in events_item rows with coin, description and title text taken from the
 * list given to the constructor. Holders cache the three views when created. Each bind reads the
 * event at the row's position, and the item count follows the list's size.
 */
package com.valrara.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrara.app.Model.TaskEventModel;
import com.valrara.app.R;

import java.util.List;

public class TaskEventAdapter extends RecyclerView.Adapter<TaskEventAdapter.EventViewHolder> {
    private List<TaskEventModel> events;
    
    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_item, parent, false);
        
        return new EventViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        // All three texts are rewritten on each bind, so a recycled row shows only this event's
        // values.
        holder.coins.setText(events.get(position).getCoins());
        holder.desc.setText(events.get(position).getDescriptions());
        holder.title.setText(events.get(position).getTitle());
    }
    
    public TaskEventAdapter(List<TaskEventModel> events) {
        this.events = events;
    }
    
    @Override
    public int getItemCount() {
        // The list must be non-null, and changes to it appear only after the adapter is notified.
        return events.size();
    }
    
    class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView coins, desc, title;
        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            coins = itemView.findViewById(R.id.coins);
            desc = itemView.findViewById(R.id.desc);
            title = itemView.findViewById(R.id.title);
            
        }
    }
}
