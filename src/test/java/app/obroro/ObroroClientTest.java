/*
 * Runs ObroroClient's REST calls against the local OfferWallServer and checks which HTTP statuses
 * each call reports through onSuccess or onFailure, and what output it hands over. setUp starts
 * the server and sets the client's static publisher, profile, user, key and token before each
 * test. A test that changes one of these fields affects only the calls made after the change.
 * Every call goes through call(), which records the callback in a Result, runs the looper until
 * that callback arrives, and asserts the branch and the status.
 */
package app.obroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.rest.response.ADProfileResponse;
import com.valrara.app.TestHost;

import app.obroro.callback.ApiCallback;
import app.obroro.callback.OffersCallback;
import app.obroro.data.DataCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import standin.OfferWallServer;

@RunWith(RobolectricTestRunner.class)
public class ObroroClientTest {
    /**
     * The output of a failed call in most tests here; requestData and requestDataWithContext
     * instead pass the server's JSON error body through.
     */
    private static final String FAILURE = "Failure in Connecting to Server";
    /**
     * Requests use the ids and keys held in the static fields set in setUp, so changing a field
     * changes the next request.
     */
    private final ObroroClient client = ObroroClient.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    /** What one call reported: success or failure, its status, its output, and the offers' total. */
    private static final class Result implements ApiCallback, OffersCallback {
        Boolean ok;
        int code;
        Object output;
        int total;

        public void onSuccess(int statusCode, Object output) {
            ok = true;
            code = statusCode;
            this.output = output;
        }

        public void onFailure(int statusCode, Object errorResponse) {
            ok = false;
            code = statusCode;
            output = errorResponse;
        }

        /**
         * Records the offers' total, then goes through the generic onSuccess so ok, code and
         * output are set as for any other call.
         */
        public void onSuccess(int statusCode, List<Offer> offers, int totalCount) {
            total = totalCount;
            onSuccess(statusCode, (Object) offers);
        }

        /**
         * Routes the String error to the Object overload so failures are recorded the same way.
         */
        public void onFailure(int statusCode, String errorResponse) {
            onFailure(statusCode, (Object) errorResponse);
        }
    }

    @Before
    public void setUp() {
        TestHost.reset();
        OfferWallServer.start();
        ObroroClient.publisherId = "1001";
        ObroroClient.profileId = "2001";
        ObroroClient.userId = "user1";
        ObroroClient.apiKey = "pk-1001-local";
        ObroroClient.accessToken = "at-user1-local";
        // Clears the profile answers so a value set in one test, such as residenceIndex = 4,
        // cannot make another test's submission fail.
        ObroroClient.resetProfile();
    }

    /** Makes the call, runs the main looper until its callback came, checks the branch, returns the output. */
    private static Result call(boolean ok, int code, Consumer<Result> call) {
        Result result = new Result();
        call.accept(result);
        // Waits on ok rather than on code, because a failure can report status 0, which is also
        // the field's default.
        TestHost.idleUntil(() -> result.ok != null);
        assertEquals("success", ok, result.ok);
        assertEquals("status", code, result.code);
        return result;
    }

    private static List<String> names(Object transactions) {
        // Casts the untyped output to transactions and keeps offer names in server order, so
        // assertions check both content and order.
        return ((List<Transaction>) transactions).stream().map(Transaction::getOfferName).collect(Collectors.toList());
    }

    @Test
    public void fetchCategoriesCountsOnly200AsSuccess() {
        // The public categories hold three entries; the hidden one answers 204, which
        // fetchCategories reports as failure, while the list calls below report 204 as an empty
        // success.
        assertEquals(3, ((List<?>) call(true, 200, r -> client.fetchCategories("public", r)).output).size());
        assertEquals(FAILURE, call(false, 204, r -> client.fetchCategories("hidden", r)).output);
    }

    @Test
    public void fetchProfileReadsCurrencyCustomizationAndSurveyFlag() {
        ADProfileResponse main = (ADProfileResponse) call(true, 200, r -> client.fetchProfile("1001", "2001", r)).output;
        assertEquals("Coins", main.currencyName);
        assertTrue(main.showCurrency && main.isProfileSurveys);
        assertEquals("#2E7D32", main.customization.general_button_support_email_send_static);
        // Profile 2002 has no customization, so that field stays null and both flags are false.
        ADProfileResponse plain = (ADProfileResponse) call(true, 200, r -> client.fetchProfile("1001", "2002", r)).output;
        assertEquals("Points", plain.currencyName);
        assertFalse(plain.showCurrency || plain.isProfileSurveys);
        assertNull(plain.customization);
        assertEquals(FAILURE, call(false, 404, r -> client.fetchProfile("1001", "9999", r)).output);
    }

    @Test
    public void getCompletedOffersListsCompletedRowsAnd204AsEmpty() {
        assertEquals(Arrays.asList("Word Puzzle", "Budget Planner"), names(call(true, 200, r -> client.getCompletedOffers(context, "1001", "2001", "user1", r)).output));
        // Profile 2002 answers 204, which comes back as success with an empty list rather than as
        // a failure.
        assertTrue(((List<?>) call(true, 204, r -> client.getCompletedOffers(context, "1001", "2002", "user1", r)).output).isEmpty());
        assertEquals(FAILURE, call(false, 404, r -> client.getCompletedOffers(context, "1001", "2001", "nobody", r)).output);
    }

    @Test
    public void getHistoryAddsOpenRowsAnd204IsEmpty() {
        List<Transaction> rows = (List<Transaction>) call(true, 200, r -> client.getHistory(ObroroClient.publisherId, ObroroClient.profileId, ObroroClient.userId, r)).output;
        // Completed rows come first and the open rows follow them; the fourth row carries the
        // click id and the 42 hours that the support form in OfferHistoryFragmentTest uses.
        assertEquals(Arrays.asList("Word Puzzle", "Budget Planner", "Step Counter", "Recipe Box"), names(rows));
        assertEquals("clk-2c8d44", rows.get(3).clickId);
        assertEquals(42, rows.get(3).hours);
        assertTrue(((List<?>) call(true, 204, r -> client.getHistory("1001", "2002", "user1", r)).output).isEmpty());
        assertEquals(FAILURE, call(false, 404, r -> client.getHistory("1001", "2001", "nobody", r)).output);
    }

    @Test
    public void getOffersPagesAndLeavesOutVideoOffers() {
        Hashtable<String, String> none = new Hashtable<>();
        Result first = call(true, 200, r -> client.getOffers(context, "1001", "2001", "sub", "0", none, r));
        assertEquals(5, first.total);
        // Offset "0" reports total 5 but gives four offers, and offset "2" reports total 3 but
        // gives two, so the total counts one offer, a video offer, that the list leaves out.
        assertEquals(4, ((List<?>) first.output).size());
        Result last = call(true, 200, r -> client.getOffers(context, "1001", "2001", "sub", "2", none, r));
        assertEquals(3, last.total);
        assertEquals(2, ((List<?>) last.output).size());
        // Offset 5 is past the end: 204 gives total 0 and an empty list; the non-numeric offset
        // "x" gets 400 and the failure text.
        Result end = call(true, 204, r -> client.getOffers(context, "1001", "2001", "sub", "5", none, r));
        assertEquals(0, end.total);
        assertTrue(((List<?>) end.output).isEmpty());
        assertEquals(FAILURE, call(false, 400, r -> client.getOffers(context, "1001", "2001", "sub", "x", none, r)).output);
    }

    @Test
    public void getSurveysGivesTheListOrEmptyOn204And404() {
        Hashtable<String, String> none = new Hashtable<>();
        assertEquals(2, ((List<?>) call(true, 200, r -> client.getSurveys(context, "1001", "2001", "user1", none, r)).output).size());
        assertTrue(((List<?>) call(true, 204, r -> client.getSurveys(context, "1001", "2002", "user1", none, r)).output).isEmpty());
        // Unlike the other list calls, getSurveys reports 404 as success with an empty list.
        assertTrue(((List<?>) call(true, 404, r -> client.getSurveys(context, "1001", "2001", "nobody", none, r)).output).isEmpty());
    }

    @Test
    public void resendEmailReportsEveryOtherStatusAsZero() {
        // A successful resend hands over the empty string; user2's resend fails and is reported
        // with status 0, not the server's status.
        assertEquals("", call(true, 200, r -> client.resendEmail("1001", "user1", "2001", r)).output);
        assertEquals(FAILURE, call(false, 0, r -> client.resendEmail("1001", "user2", "2001", r)).output);
        // Calls with a null callback must not throw; TestHost.settle() then lets their pending
        // responses be handled within this test.
        client.resendEmail("1001", "user1", "2001", null);
        client.resendEmail("1001", "user2", "2001", null);
        TestHost.settle();
    }

    @Test
    public void requestDataPostsTheSupportMessage() {
        DataCallback message = new DataCallback();
        message.name = "Ann";
        message.email = "ann@example.com";
        message.message = "Coins missing";
        // 201 counts as success here, and the output is the response body, which echoes the
        // sender's email.
        assertTrue(((String) call(true, 201, r -> client.requestData(message, ObroroClient.apiKey, ObroroClient.publisherId, r)).output).contains("ann@example.com received"));
        // A failed requestData passes the raw JSON error body through instead of the failure text.
        assertEquals("{\"errors\":[\"invalid_api_key\"]}", call(false, 401, r -> client.requestData(message, "wrong", "1001", r)).output);
        message.name = null;
        message.email = "ann";
        // A null name and an email without an at sign are both reported in one error body.
        assertEquals("{\"errors\":[\"name_required\",\"invalid_email\"]}", call(false, 400, r -> client.requestData(message, ObroroClient.apiKey, "1001", r)).output);
    }

    @Test
    public void requestDataWithContextSubmitsTheProfileAnswers() {
        // Answers are set on the shared profile before the call that submits them; a child birth
        // date three years back is accepted.
        ObroroClient.getProfile().highestEducationIndex = 5;
        Calendar past = Calendar.getInstance();
        past.add(Calendar.YEAR, -3);
        ObroroClient.getProfile().childDob = past.getTime();
        assertTrue(((String) call(true, 200, r -> client.requestDataWithContext(context, ObroroClient.apiKey, ObroroClient.accessToken, r)).output).contains("saved"));
        // The lambda reads the static token when the call is made, so setting it to "wrong" gives
        // 401; it is restored before the next call.
        ObroroClient.accessToken = "wrong";
        assertEquals("{\"errors\":[\"invalid_credentials\"]}", call(false, 401, r -> client.requestDataWithContext(context, ObroroClient.apiKey, ObroroClient.accessToken, r)).output);
        ObroroClient.accessToken = "at-user1-local";
        // A residence index of 4 lies outside -1 to 3, so the server answers 422 with that rule in
        // its error body.
        ObroroClient.getProfile().residenceIndex = 4;
        assertEquals("{\"errors\":[\"residenceIndex must be -1 to 3\"]}", call(false, 422, r -> client.requestDataWithContext(context, ObroroClient.apiKey, ObroroClient.accessToken, r)).output);
    }
}
