/*
 * Stand-in for AndroidX's androidx.recyclerview.widget.RecyclerView: a LinearLayout that, when its
 * adapter is set (at once) or reports a change (on the view's next turn of its thread, as the
 * library lays out on its next pass), drops its rows and adds one freshly created and bound
 * holder's itemView per item (no recycling, no scrolling of its own: put it in a ScrollView).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private LayoutManager layoutManager;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.attached = null;
        }
        this.adapter = adapter;
        adapter.attached = this;
        populate();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Rows are laid out by LinearLayout; nothing to tune.
    }

    public void setItemViewCacheSize(int size) {
        // Holders are never recycled here; nothing to cache.
    }

    void populate() {
        if (layoutManager instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layoutManager).orientation);
        }
        removeAllViews();
        if (adapter != null) {
            adapter.addRows(this);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** As in the library, the rows are rebound on the view's next turn, not at once. */
        public final void notifyDataSetChanged() {
            final RecyclerView view = attached;
            if (view != null) {
                view.post(view::populate);
            }
        }

        void addRows(RecyclerView parent) {
            int count = getItemCount();
            for (int position = 0; position < count; position++) {
                VH holder = onCreateViewHolder(parent, getItemViewType(position));
                holder.position = position;
                onBindViewHolder(holder, position);
                parent.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound at, -1 before that. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
