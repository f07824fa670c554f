/* Stand-in for AndroidX Core's androidx.core.view.GravityCompat: the START gravity. */
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;
}
