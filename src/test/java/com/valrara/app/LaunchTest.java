package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void signedInUserGoesFromSplashToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = TestHost.follow(splash, HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_task);
        TestHost.idleUntil(() -> list.getChildCount() == 3);
        TextView coins = home.findViewById(R.id.textViewCoins);
        TestHost.idleUntil(() -> coins.getText().length() > 0);
        assertEquals("1500", coins.getText().toString());
    }
}
