/*
 * Tests the task list and the task detail screen under Robolectric against the seeded tasks. The
 * list's order follows the Values/shortoffer setting and changes when that value is rewritten. A
 * tapped row opens the detail screen with the task's id, name and reward as string extras. The
 * detail lists the task's events. On submit it either opens the offer link or shows in a toast why
 * it could not. Every check polls the main looper through the host, since data arrives after
 * setup.
 */
package com.valrara.app;

import static com.valrara.app.HomeTest.column;
import static com.valrara.app.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void taskListShowsOtherTasksSortedAndOpensDetail() {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, new Intent()).setup().get();
        View list = tasks.findViewById(R.id.rv_task);
        TestHost.idleUntil(() -> column(list, R.id.app_name).equals(Arrays.asList("Budget Planner", "Recipe Box", "Step Counter")));
        ((ViewGroup) list).getChildAt(2).performClick();
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("appid"));
        assertEquals("Step Counter", detail.getStringExtra("name"));
        assertEquals("80", detail.getStringExtra("reward"));
    }

    @Test
    public void taskListSortModes() {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, new Intent()).setup().get();
        View list = tasks.findViewById(R.id.rv_task);
        HomeTest.write("Values/shortoffer", "1");
        // The list re-sorts while it is open; mode 1 gives exactly the reverse of the starting
        // order.
        TestHost.idleUntil(() -> column(list, R.id.app_name).equals(Arrays.asList("Step Counter", "Recipe Box", "Budget Planner")));
        // The revenue write comes before the mode change, so the mode-0 order is checked with the
        // new revenue already in place.
        HomeTest.write("tasks/104/revenue", "1.50");
        HomeTest.write("Values/shortoffer", "0");
        TestHost.idleUntil(() -> column(list, R.id.app_name).equals(Arrays.asList("Recipe Box", "Budget Planner", "Step Counter")));
        // With every task removed, the mode change must leave the list empty rather than keep the
        // old rows.
        HomeTest.write("tasks", null);
        HomeTest.write("Values/shortoffer", "2");
        TestHost.idleUntil(() -> ((ViewGroup) list).getChildCount() == 0);
    }

    /** The task list passes no session: submit shows the server's refusal, then a network failure. */
    @Test
    public void detailFromTheTaskListShowsFailures() {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, new Intent()).setup().get();
        View list = tasks.findViewById(R.id.rv_task);
        TestHost.idleUntil(() -> ((ViewGroup) list).getChildCount() == 3);
        ((ViewGroup) list).getChildAt(0).performClick();
        TaskDetailActivity detail = TestHost.follow(tasks, TaskDetailActivity.class);
        detail.findViewById(R.id.submit).performClick();
        TestHost.idleUntil(() -> "Please sign in again: no session.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.loadingDialog.isShowing());
        // With down true, the API setting points at a port where nothing listens. The second
        // submit then fails to connect, and the exception text reaches the toast.
        TestHost.failLogins(true);
        detail.findViewById(R.id.submit).performClick();
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        assertFalse(detail.loadingDialog.isShowing());
    }

    @Test
    public void detailShowsEventsAndSubmitOpensOfferLinkWithItsParameters() throws Exception {
        // Started from Home, whose intent, unlike the task list's, lets the submit below reach the
        // offer link.
        HomeActivity home = HomeTest.home();
        ((ViewGroup) home.findViewById(R.id.rv_task)).getChildAt(0).performClick();
        TaskDetailActivity detail = TestHost.follow(home, TaskDetailActivity.class);
        View events = detail.findViewById(R.id.recyclerView);
        // Both the advertising id and subAffId fill in after setup. The link built on submit
        // carries both, so the test waits for them as well as the two events.
        TestHost.idleUntil(() -> ((ViewGroup) events).getChildCount() == 2 && !detail.googleAdId.isEmpty()
                && detail.subAffId.equals("123456"));
        assertEquals(Arrays.asList("Sign up", "First budget"), column(events, R.id.title));
        assertEquals(Arrays.asList("Create an account", "Add your first monthly budget"), column(events, R.id.desc));
        assertEquals(Arrays.asList("100", "200"), column(events, R.id.coins));
        assertEquals(View.GONE, detail.findViewById(R.id.description).getVisibility());
        assertEquals("Budget Planner", text(detail, R.id.app_name));
        assertEquals("Sign up and add your first budget", text(detail, R.id.shortdescription));
        // The 300 shown matches the events' 100 + 200 coins and is sent again as aff_sub2.
        assertEquals("300", text(detail, R.id.taskscoins));
        // Adding a third event while the detail is open must append it as a new row.
        HomeTest.write("tasks/102/events/3/title", "Second budget");
        TestHost.idleUntil(() -> column(events, R.id.title).equals(Arrays.asList("Sign up", "First budget", "Second budget")));

        detail.findViewById(R.id.submit).performClick();
        TestHost.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent offer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        Uri link = offer.getData();
        assertEquals("offers.example.com", link.getHost());
        // The offer id is sent twice, as offer_id and aff_sub1.
        assertEquals("102", link.getQueryParameter("offer_id"));
        assertEquals("123456", link.getQueryParameter("sub_aff_id"));
        assertEquals("102", link.getQueryParameter("aff_sub1"));
        assertEquals("300", link.getQueryParameter("aff_sub2"));
        assertEquals("1.20", link.getQueryParameter("aff_sub3"));
        assertEquals("0.90", link.getQueryParameter("aff_sub4"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(detail).getId(), link.getQueryParameter("googleaid"));
    }
}
