/*
 * Lists tasks in task_item rows showing name, description, reward text and a logo loaded by Glide,
 * and reports row taps to an optional OnItemClickListener. The inflater and the context both come
 * from the Context given to the constructor. Each holder registers itself as its row's click
 * handler, and taps go to whichever listener setListener stored most recently.
 */
package com.valrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrara.app.Model.TaskInfo;
import com.valrara.app.R;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<TaskInfo> tasks;
    Context context;
    
    /**
     * The listener can be set or replaced at any time, including null to stop delivering clicks,
     * because holders read the field only when a tap happens.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.task_item, parent, false);
        return new TaskViewHolder(view);
    }
    
    public TaskAdapter(Context context, List<TaskInfo> tasks) {
        // The inflater is built once from the constructor's context and reused for each new row.
        inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.context = context;
    }
    
    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        holder.nameText.setText(tasks.get(position).getAppName());
        holder.descText.setText(tasks.get(position).getAppDescription());
        holder.coinsText.setText(tasks.get(position).getAppRewardAmount());
        // Glide loads the logo URL asynchronously; because a rebind reuses the same ImageView,
        // Glide drops any earlier request for that view.
        com.bumptech.glide.Glide.with(context).load(tasks.get(position).getAppImageUrl()).into(holder.logoImage);
    }
    
    @Override
    public int getItemCount() {
        return tasks.size();
    }
    
    
    public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText, descText, coinsText;
        private ImageView logoImage;
        
        TaskViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.app_name);
            descText = itemView.findViewById(R.id.desc);
            logoImage = itemView.findViewById(R.id.app_logo);
            coinsText = itemView.findViewById(R.id.taskscoins);
            itemView.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, which can be
            // RecyclerView.NO_POSITION (-1) while the layout changes; the listener receives that
            // value unchanged.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
    
    /**
     * Callback for row taps. It receives the tapped item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
