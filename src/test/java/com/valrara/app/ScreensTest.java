/*
 * Opens each screen that Home leads to against the seeded database and reads back what its rows
 * show. Rows fill after setup returns, so every read first polls the main looper through the host
 * until the expected rows or values are there. column and text come from HomeTest. Several tests
 * write to the database while a screen is open, then wait for the rows to change. setUp reloads
 * the seed, so these writes do not carry over to the next test.
 */
package com.valrara.app;

import static com.valrara.app.HomeTest.column;
import static com.valrara.app.HomeTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The screens Home opens: Invite, Challenges, Transactions and Redeem history. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    private static View rows(Activity screen, int id, int count) {
        View list = screen.findViewById(id);
        // Waits for an exact count. A list that ends up with more rows never meets the condition
        // and times out after ten seconds.
        TestHost.idleUntil(() -> ((ViewGroup) list).getChildCount() == count);
        return list;
    }

    /** Visibility of the view with the given id in each row. */
    private static List<Integer> visibility(View list, int id) {
        // Sized from the current child count, so call this only after the rows have arrived. Each
        // row must hold a view with this id, or findViewById returns null and the call below
        // throws.
        Integer[] shown = new Integer[((ViewGroup) list).getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((ViewGroup) list).getChildAt(i).findViewById(id).getVisibility();
        }
        return Arrays.asList(shown);
    }

    @Test
    public void inviteShowsTermsCodeAndReferrals() {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        View list = rows(invite, R.id.recyclerView, 2);
        assertEquals("100", text(invite, R.id.referget));
        assertEquals("50", text(invite, R.id.userget));
        assertEquals("Your friend must complete one task before you both get the coins.", text(invite, R.id.refercondition));
        assertEquals("123456", text(invite, R.id.refercodetext));
        assertEquals(Arrays.asList("Asha", "Ravi"), column(list, R.id.name));
        assertEquals(Arrays.asList("Completed", "Pending"), column(list, R.id.status));
        assertEquals(View.GONE, invite.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void challengesShowProgressFromTheUserRecordAndSessionRequestsThem() {
        ChallengesActivity screen = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
        View challenges = screen.findViewById(R.id.recyclerView1);
        View daily = screen.findViewById(R.id.recyclerView2);
        // Waits on both lists together, since each fills on its own. The asserts that follow read
        // them as loaded.
        TestHost.idleUntil(() -> column(challenges, R.id.desc).equals(Arrays.asList("Complete 2 offers", "Complete 10 offers"))
                && column(daily, R.id.coins).equals(Arrays.asList("20", "50")));
        assertEquals(Arrays.asList("100", "500"), column(challenges, R.id.coins));
        assertEquals(Arrays.asList("2", "3"), column(challenges, R.id.currentoffer));
        assertEquals(Arrays.asList("2", "10"), column(challenges, R.id.offer));
        // Seeded progress: 2 of 2 offers marks the first challenge done, while 3 of 10 leaves the
        // second incomplete.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), visibility(challenges, R.id.done));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), visibility(challenges, R.id.incomplete));
        // The finished daily row hides its progress box and leaves its counters empty. The second
        // row, at 1 of 5, shows the box.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), visibility(daily, R.id.challengesbox));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), visibility(daily, R.id.done));
        assertEquals(Arrays.asList("", "1"), column(daily, R.id.currentoffer));
        assertEquals(Arrays.asList("", "5"), column(daily, R.id.offer));
        // Lowers the counts in the user record while the screen is open. Both lists must refresh
        // without reopening the screen.
        HomeTest.write("usersdetails/user1/totaloffer", "1");
        HomeTest.write("usersdetails/user1/totaldailybonus", "0");
        // With 1 offer, neither 1 of 2 nor 1 of 10 is reached, so both challenge rows turn
        // incomplete.
        TestHost.idleUntil(() -> column(challenges, R.id.currentoffer).equals(Arrays.asList("1", "1")));
        assertEquals(Arrays.asList(View.GONE, View.GONE), visibility(challenges, R.id.done));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), visibility(challenges, R.id.incomplete));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), visibility(daily, R.id.challengesbox));
        assertEquals(Arrays.asList(View.GONE, View.GONE), visibility(daily, R.id.done));
        // The session request shows nothing on screen. Its only sign of success is this log line
        // under the tag TAG.
        TestHost.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("run: success 200 code")));
    }

    @Test
    public void missingUserRecordLeavesChallengeRowsUnfilled() {
        // Writing null removes the whole user record before the screen opens.
        HomeTest.write("usersdetails/user1", null);
        ChallengesActivity screen = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
        rows(screen, R.id.recyclerView2, 2);
        // The rows still appear, but with no user record their descriptions stay empty.
        assertEquals(Arrays.asList("", ""), column(rows(screen, R.id.recyclerView1, 2), R.id.desc));
        assertEquals(Arrays.asList("", ""), column(screen.findViewById(R.id.recyclerView2), R.id.desc));
    }

    @Test
    public void transactionsShowTheUsersRows() {
        View list = rows(Robolectric.buildActivity(TranscationActivity.class).setup().get(), R.id.recyclerView, 2);
        assertEquals(Arrays.asList("50", "100"), column(list, R.id.statusTv));
        assertEquals(Arrays.asList("Daily check-in", "Referral bonus"), column(list, R.id.infoTv));
        assertEquals(Arrays.asList("2024-05-01", "2024-05-03"), column(list, R.id.dateTv));
    }

    @Test
    public void redeemHistoryShowsTheUsersRows() {
        View list = rows(Robolectric.buildActivity(HistoryActivity.class).setup().get(), R.id.recyclerView, 1);
        assertEquals(Arrays.asList("1000"), column(list, R.id.statusTv));
        assertEquals(Arrays.asList("Rs. 10 Google Play gift card"), column(list, R.id.infoTv));
        assertEquals(Arrays.asList("2024-05-02"), column(list, R.id.dateTv));
    }

    /** Without rows the no-data view shows; rows that come later hide it, and are not repeated. */
    @Test
    public void listScreensShowTheNoDataViewUntilRowsCome() {
        // The two lists are read in pairs by index: each node holds the rows that the screen at
        // the same index is expected to show.
        List<String> nodes = Arrays.asList("referhistory", "transcationshistory", "redeemhistory");
        List<Class<? extends Activity>> types = Arrays.asList(InviteActivity.class, TranscationActivity.class, HistoryActivity.class);
        for (int i = 0; i < nodes.size(); i++) {
            // Emptying the node first is what makes the no-data view show.
            HomeTest.write("users/user1/" + nodes.get(i), null);
            Activity screen = Robolectric.buildActivity(types.get(i)).setup().get();
            TestHost.idleUntil(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.recyclerView)).getChildCount());
            // One field under a new child key is enough to make a row. Waiting for exactly one
            // row, then two, shows that earlier rows are not added again.
            HomeTest.write("users/user1/" + nodes.get(i) + "/n1/info", "first");
            rows(screen, R.id.recyclerView, 1);
            HomeTest.write("users/user1/" + nodes.get(i) + "/n2/info", "second");
            rows(screen, R.id.recyclerView, 2);
            assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());
        }
    }
}
