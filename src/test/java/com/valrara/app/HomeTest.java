/*
 * Tests HomeActivity: each test resets TestHost, and home() builds Home and waits for the header
 * coins and the end of the loading dialog before the list, sort modes, login failure, check-in
 * record, tabs, drawer, bottom icons and back handling are checked. write changes database values
 * while Home runs, and idleUntil waits for Home to redraw. column, text, message and click read
 * views and drive the latest alert dialog.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        // Runs before every test, so one test's database writes and activities do not carry into
        // the next.
        TestHost.reset();
    }

    /** Writes a value into the database stand-in, as the app's server would. */
    static void write(String path, Object value) {
        // setValue with null removes the node, which the tests use to delete the check-in record
        // or all tasks.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    /** The text of the view with the given id in each row of a list. */
    static List<String> column(View list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only rows currently attached as child views; a row lacking a TextView with the id
        // throws.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts Home and waits until its header and check-in chain are done, with no message shown. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both parts are needed: the coin text marks the header as loaded, and the closed loading
        // dialog marks the chain as done; assertNull then proves no alert came up on the way.
        TestHost.idleUntil(() -> text(home, R.id.textViewCoins).equals("1500") && !home.loadingDialog.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        return home;
    }

    private static String message() {
        // Reads the newest alert dialog's message even if that dialog is already dismissed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling after the click lets the button's posted work, such as dismissing or finishing,
        // run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsHeaderAndOtherTasksByRewardAndOpensDetail() {
        HomeActivity home = home();
        assertEquals("15.0", text(home, R.id.rupee));
        assertEquals("Test", text(home, R.id.nametext1));
        assertEquals("user1@example.com", text(home, R.id.useremail));
        View list = home.findViewById(R.id.rv_task);
        // Default order is by reward, highest first: 300, 120, 80.
        assertEquals(Arrays.asList("Budget Planner", "Recipe Box", "Step Counter"), column(list, R.id.app_name));
        assertEquals(Arrays.asList("300", "120", "80"), column(list, R.id.taskscoins));

        ((ViewGroup) list).getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("appid"));
        assertEquals("https://offers.example.com/click?offer_id=104", detail.getStringExtra("link"));
        assertEquals("0.45", detail.getStringExtra("revenue"));
        assertTrue(detail.getStringExtra("COK").startsWith("session="));
    }

    @Test
    public void sortModesAndInstalledAppsShapeTheTaskList() {
        HomeActivity home = home();
        View list = home.findViewById(R.id.rv_task);
        // With shortoffer 1 the order turns to lowest reward first: 80, 120, 300.
        write("Values/shortoffer", "1");
        TestHost.idleUntil(() -> column(list, R.id.app_name).equals(Arrays.asList("Step Counter", "Recipe Box", "Budget Planner")));
        // Raising offer 104's revenue to 1.50 before mode 3 is expected to put Recipe Box ahead of
        // the other two.
        write("tasks/104/revenue", "1.50");
        write("Values/shortoffer", "3");
        TestHost.idleUntil(() -> column(list, R.id.app_name).equals(Arrays.asList("Recipe Box", "Budget Planner", "Step Counter")));
        // Once the step counter's package is installed, mode 2 is expected to leave its task out.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stepcounter";
        shadowOf(home.getPackageManager()).installPackage(installed);
        write("Values/shortoffer", "2");
        TestHost.idleUntil(() -> column(list, R.id.app_name).equals(Arrays.asList("Budget Planner", "Recipe Box")));
        assertFalse(home.loadingDialog.isShowing());
        // Deleting all tasks and switching mode must empty the list rather than keep old rows.
        write("tasks", null);
        write("Values/shortoffer", "1");
        TestHost.idleUntil(() -> ((ViewGroup) list).getChildCount() == 0);
    }

    @Test
    public void failedLoginIsShown() {
        // false makes logins fail with HTTP 401; true gives a connection error instead.
        TestHost.failLogins(false);
        // Home is built directly, not through home(), since home() asserts no alert appears.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("java.io.IOException: No session cookie: HTTP 401", message());
        assertFalse(home.loadingDialog.isShowing());
    }

    /** The accepted check-in leaves the daily record, which Redeem reads. */
    @Test
    public void missingCheckinRecordTakesTheDailyRewardChainAndRedeemOpens() {
        // Removing the record before Home starts forces it down the missing-record branch.
        write("daily/user1", null);
        HomeActivity home = home();
        TestHost.idleUntil(() -> FirebaseDatabase.getInstance().getReference().child("daily/user1/isCheckin").get().getResult().exists());
        home.findViewById(R.id.walletpage).performClick();
        // Redeem, reached from the wallet icon, must load the same 1500 coins the header showed.
        assertEquals(1500, RedeemTest.loaded(TestHost.follow(home, RedeemActivity.class)).coins);
    }

    @Test
    public void taskTabShowsBonusMessageAndSurveyTabItsDialog() {
        HomeActivity home = home();
        home.findViewById(R.id.task_tab).performClick();
        // The loading dialog appears at once on the click and must be gone once the bonus message
        // shows.
        assertTrue(home.loadingDialog.isShowing());
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Daily bonus request accepted. Daily bonuses so far: 1.", message());
        assertFalse(home.loadingDialog.isShowing());
        click(DialogInterface.BUTTON_POSITIVE);

        home.findViewById(R.id.survey_tab).performClick();
        assertEquals("Survey is not Available. Please try after sometime.", message());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void drawerItemsBottomIconsAndBack() {
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Each pair is a drawer label and what it should start: an activity class name, or the URI
        // of a view or mail intent.
        String[][] items = {{"Transactions", TranscationActivity.class.getName()},
                {"Redeem history", HistoryActivity.class.getName()},
                {"Privacy policy", "https://appsite.example/privacypolicy"},
                {"Help", "mailto:support@appsite.example"},
                {"Telegram", "https://t.me/example_channel"},
                {"Rate us", "https://play.google.com/store/apps/details?id=com.valrara.app"}};
        for (String[] item : items) {
            drawer.openDrawer(GravityCompat.START);
            ArrayList<View> rows = new ArrayList<>();
            // Matches views whose text contains the label, ignoring case; the first match is
            // clicked.
            home.findViewById(R.id.nav_view).findViewsWithText(rows, item[0], View.FIND_VIEWS_WITH_TEXT);
            rows.get(0).performClick();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // The click closes the drawer at once, and the intent is read only after 300 ms of
            // looper time has passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent started = shadowOf(home).getNextStartedActivity();
            // Intents with a URI are compared by data, the others by component name.
            assertEquals(item[1], started.getData() != null ? started.getData().toString() : started.getComponent().getClassName());
        }
        int[] icons = {R.id.referpage, R.id.walletpage, R.id.gamepage};
        Class<?>[] screens = {InviteActivity.class, RedeemActivity.class, ChallengesActivity.class};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        drawer.openDrawer(GravityCompat.START);
        // With the drawer open, back only closes it and shows no dialog; the second back asks to
        // exit, and the neutral button finishes Home.
        home.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.onBackPressed();
        assertEquals("Are you sure you want to exit ?", message());
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(home.isFinishing());
    }
}
