/*
 * Stand-in for AndroidX's androidx.recyclerview.widget.LinearLayoutManager: holds the orientation
 * the RecyclerView stand-in lays its rows out in (reverse layout is not supported).
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
