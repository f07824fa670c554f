/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter: while listening, keeps the query's children
 * mapped to the model class and tells the RecyclerView when they change.
 */
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Refills its model list from each whole snapshot and rebinds every row, where FirebaseUI applies
 * child events one by one.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<T> items = new ArrayList<>();
    private boolean listening;

    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            items.clear();
            for (DataSnapshot child : snapshot.getChildren()) {
                items.add(child.getValue(options.modelClass));
            }
            notifyDataSetChanged();
        }

        // Cancellation is dropped here; FirebaseUI passes it to onError.
        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            options.query.addValueEventListener(listener);
        }
    }

    public void stopListening() {
        options.query.removeEventListener(listener);
        listening = false;
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
