/*
 * Stand-in for AndroidX AppCompat's androidx.appcompat.app.AppCompatActivity: a plain framework
 * Activity whose "support" action bar is the framework one (themes are framework Material themes).
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Null when the window has no action bar, as in the library. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
