/*
 * Talks to a remote offer-wall service over HTTPS: a lazily created shared client fetches
 * categories, profile settings, transactions, offers and surveys, and sends a POST that re-sends a
 * verification email. Each of these methods builds its URL with Uri.Builder, opens a Firebase
 * Performance instrumented connection on a new worker thread, maps most JSON bodies to models with
 * Gson, and posts the outcome to the callback on the main thread through a main-looper Handler. A
 * thrown exception becomes onFailure(0, ""). Public static fields and a lazily built Profile hold
 * process-wide state, and ObroroBase supplies prepareConnection for the calls that take a Context.
 */
package app.obroro;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.rest.model.Category;
import com.privinex.sdk.rest.model.Offer;
import com.privinex.sdk.rest.model.Profile;
import com.privinex.sdk.rest.model.Survey;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.rest.response.ADProfileResponse;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.obroro.data.DataCallback;
import app.obroro.callback.ApiCallback;
import app.obroro.callback.OffersCallback;
import app.util.common.LogTags;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

/**
 * Unchecked warnings are suppressed for the whole class, so unchecked generic use anywhere in it
 * compiles without notice.
 */
@SuppressWarnings("unchecked")
public class ObroroClient extends ObroroBase {
    /**
     * Log tag for every Log.d call below; it is an instance field, so the worker runnables read it
     * through the enclosing client.
     */
    String tag = LogTags.makeLogTag(ObroroClient.class.getSimpleName());
    /**
     * Created by the first getInstance call and returned by every later one; nothing in this class
     * clears it.
     */
    private static ObroroClient instance = null;
    /**
     * Shared Profile that fetchProfile never writes; it is only set by getProfile and cleared by
     * resetProfile.
     */
    private static Profile profile = null;

    /**
     * Public mutable statics shared by every caller; getSurveys reads userId from here for one
     * path segment, apart from its own userid argument.
     */
    public static String userId = null;
    public static String publisherId = null;
    public static String profileId = null;
    public static String apiKey = null;
    public static String accessToken = null;
    public static boolean debugMode = false;


    public static ObroroClient getInstance() {
        if (instance == null) {
            instance = new ObroroClient();
        }
        return instance;
    }

    /**
     * After this, the next getProfile call builds a fresh Profile instead of returning the
     * previous one.
     */
    public static void resetProfile() {
        profile = null;
    }

    /**
     * Never returns null: a cleared or never-set profile is replaced by a new Profile() that later
     * calls keep returning.
     */
    public static Profile getProfile() {
        if (profile == null) {
            profile = new Profile();
        }
        return profile;
    }

    /**
     * Returns at once after starting a RequestDataTask on a new thread, handing it this client,
     * the key, the publisher id, the DataCallback and the callback.
     */
    public void requestData(DataCallback message, String apiKey, String publisherId, ApiCallback callback) {
        // Bound to the main looper rather than the caller's thread, so this method works from any
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new RequestDataTask(this, apiKey, publisherId, message, handler, callback)).start();
    }


    /**
     * Same threading as requestData, but the task gets a Context and an access token instead of a
     * publisher id and DataCallback.
     */
    public void requestDataWithContext(Context context, String apiKey, String accessToken, ApiCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new RequestDataWithContextTask(this, apiKey, accessToken, context, handler, callback)).start();
    }

    /**
     * Fetches the category list on a worker thread and reports to callback on the main thread; the
     * call itself never blocks.
     */
    public void fetchCategories(final String visibility, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    // Builds /adwall/categories.json on privinex.com with visibility as the only
                    // query parameter; Uri.Builder percent-encodes the value, so a visibility of
                    // "a b" is sent as "a%20b".
                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("adwall").
                            appendPath("categories.json")
                            .appendQueryParameter("visibility", visibility);

                    String searchUrl = builder.build().toString();

                    Log.d(tag, "fetchCategories " + searchUrl);

                    URL url = new URL(searchUrl);
                    // The cast relies on the Firebase wrapper for an https URL still being an
                    // HttpsURLConnection. getResponseCode sends the GET and blocks this worker
                    // thread until the status line arrives.
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(tag, "fetchCategories response code: " + responseCode);

                    // Only 200 counts as success here; a 204 or any other status reaches onFailure
                    // with that status code.
                    if (responseCode == 200) {

                        InputStream inputStream = urlConnection.getInputStream();
                        // readStream drains the whole body into one string, which is logged in
                        // full before parsing.
                        String text = LogTags.readStream(inputStream);
                        Log.d(tag, text);

                        JsonParser parser = new JsonParser();
                        // The body must be a top-level JSON array; an object or malformed text
                        // makes this throw, which ends in onFailure(0, "").
                        JsonArray categoriesJArray = parser.parse(text).getAsJsonArray();
                        final Gson gson = new Gson();
                        final List<Category> result = new ArrayList<>();
                        // Each element maps to one Category in server order; an empty array yields
                        // an empty list and still counts as success.
                        for (JsonElement element : categoriesJArray) {
                            Category c = gson.fromJson(element, Category.class);
                            result.add(c);
                        }
                        // The list is complete before posting, so the main thread only sees it
                        // after the worker stops writing; the null check runs there, so a null
                        // callback just drops the result.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, result);
                                }
                            }
                        });

                    } else {

                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception, from network errors to JSON mapping, is printed and reported
                    // as code 0 with an empty message, which is how callers tell it apart from an
                    // HTTP failure.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }

            }
        });

        workerThread.start();

    }

    /**
     * Loads a profile's settings into an ADProfileResponse: currency name and visibility, optional
     * customization and the profile-surveys flag. The result goes only to the callback; the static
     * profile field is left as it was.
     */
    public void fetchProfile(final String publisherId, final String profileId, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("adwall").
                            appendPath("api").
                            appendPath("v1.1").
                            appendPath("publisher").
                            appendPath(publisherId).
                            appendPath("profile").
                            appendPath(profileId).
                            appendPath("details.json").
                            appendQueryParameter("deviceType", "1");

                    String searchUrl = builder.build().toString();

                    Log.d(tag, "fetchProfile " + searchUrl);

                    URL url = new URL(searchUrl);
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(tag, "fetchProfile response code: " + responseCode);

                    // Only 200 is parsed; 204 and every other status go to onFailure with that
                    // code.
                    if (responseCode == 200) {

                        InputStream inputStream = urlConnection.getInputStream();
                        String text = LogTags.readStream(inputStream);
                        Log.d(tag, text);
                        final Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // The body must be a JSON object holding profile.settings; if "profile" or
                        // "settings" is absent, get returns null and the next call throws, ending
                        // in onFailure(0, "").
                        JsonObject json = parser.parse(text).getAsJsonObject();

                        final ADProfileResponse response = new ADProfileResponse();
                        JsonElement profile_element = json.get("profile");
                        JsonElement currency = profile_element.getAsJsonObject().get("settings").getAsJsonObject().get("currency");

                        JsonElement settings = profile_element.getAsJsonObject().get("settings");
                        JsonElement customization = profile_element.getAsJsonObject().get("settings").getAsJsonObject().get("customization");
                        // customization may be an array, an object or JSON null: an empty array
                        // and null leave response.customization unassigned, while a non-empty
                        // array or an object is handed to Gson. A missing key gives Java null and
                        // throws here.
                        if (customization.isJsonArray()) {

                            if (((JsonArray) customization).size() != 0) {

                                response.customization = gson.fromJson(customization, ADProfileResponse.Customization.class);
                            }

                        } else if (!customization.isJsonNull()) {

                            response.customization = gson.fromJson(customization, ADProfileResponse.Customization.class);
                        }

                        // currency must hold name as a string and visible as a boolean; a missing
                        // member throws and the whole call fails with code 0.
                        response.currencyName = currency.getAsJsonObject().get("name").getAsString();
                        response.showCurrency = currency.getAsJsonObject().get("visible").getAsBoolean();

                        // Profile Surveys flag
                        JsonElement survey_profile = settings.getAsJsonObject().get("profile_surveys");
                        // JSON null means false; any other value is read as an int, so 0 gives
                        // false while 1 or 5 give true. A missing key returns Java null and throws
                        // on this check.
                        if (survey_profile.isJsonNull()) {
                            response.isProfileSurveys = false;
                        } else {
                            if (settings.getAsJsonObject().get("profile_surveys").getAsInt() == 0)
                                response.isProfileSurveys = false;
                            else
                                response.isProfileSurveys = true;
                        }

                        // Posted only after every field is set, so the callback receives a
                        // complete response.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, response);
                                }
                            }
                        });

                    } else {

                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }

            }
        });

        workerThread.start();

    }

    /**
     * Fetches the user's transactions with notification=1 as a list; unlike getHistory it takes a
     * Context, which only prepareConnection uses.
     */
    public void getCompletedOffers(final Context context, final String publisherId, final String profileId, final String userId, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    // Path is
                    // /adwall/api/publisher/{publisherId}/profile/{profileId}/user/{userId}/transactions.json,
                    // the same resource getHistory reads with a different query flag.
                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("adwall").
                            appendPath("api").
                            appendPath("publisher").
                            appendPath(publisherId).
                            appendPath("profile").
                            appendPath(profileId).
                            appendPath("user").
                            appendPath(userId).
                            appendPath("transactions.json")
                            .appendQueryParameter("notification", "1");

                    String searchUrl = builder.build().toString();

                    Log.d(tag, "getCompletedOffers " + searchUrl);

                    URL url = new URL(searchUrl);
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // Must run before getResponseCode, because getResponseCode connects and a
                    // connected HttpURLConnection rejects further request settings.
                    prepareConnection(context, urlConnection);
                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(tag, "getCompletedOffers response code: " + responseCode);

                    // 204 No Content is treated as success with an empty transaction list, not as
                    // a failure.
                    if (responseCode == 204) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<Transaction>());
                                }
                            }
                        });

                    } else if (responseCode == 200) {

                        InputStream inputStream = urlConnection.getInputStream();
                        String text = LogTags.readStream(inputStream);
                        Log.d(tag, text);

                        JsonParser parser = new JsonParser();
                        JsonObject root = parser.parse(text).getAsJsonObject();
                        final Gson gson = new Gson();
                        // transactions must be an array under the root object; a missing key makes
                        // get return null and the call fail with code 0.
                        JsonArray transactionsJArray = root.get("transactions").getAsJsonArray();
                        final List<Transaction> result = new ArrayList<>();


                        Log.d(tag, transactionsJArray.size() + " Offers Received with Status Code: " + responseCode);

                        // Each element becomes one Transaction in server order; nothing is
                        // filtered, so the list size equals the logged count.
                        for (JsonElement element : transactionsJArray) {

                            Transaction transaction = gson.fromJson(element, Transaction.class);
                            result.add(transaction);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, result);
                                }
                            }
                        });

                    } else {

                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }

            }
        });

        workerThread.start();

    }

    /**
     * Reads the same transactions resource as getCompletedOffers but with
     * include_incomplete_offers=1 and without prepareConnection, so whatever that method
     * configures is not applied to this request.
     */
    public void getHistory(final String publisherId, final String profileId, final String userId, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("adwall").
                            appendPath("api").
                            appendPath("publisher").
                            appendPath(publisherId).
                            appendPath("profile").
                            appendPath(profileId).
                            appendPath("user").
                            appendPath(userId).
                            appendPath("transactions.json")
                            .appendQueryParameter("include_incomplete_offers", "1");

                    String searchUrl = builder.build().toString();

                    Log.d(tag, "getHistory " + searchUrl);

                    URL url = new URL(searchUrl);
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(tag, "getHistory response code: " + responseCode);

                    // Status handling is nested: 200 delivers the parsed list and returns, any
                    // other non-204 status reports onFailure and returns, and only 204 falls
                    // through to the empty-list success below.
                    if (responseCode != 204) {
                        if (responseCode == 200) {

                            InputStream inputStream = urlConnection.getInputStream();
                            String text = LogTags.readStream(inputStream);
                            Log.d(tag, text);

                            JsonParser parser = new JsonParser();
                            JsonObject root = parser.parse(text).getAsJsonObject();

                            final Gson gson = new Gson();
                            final JsonArray transactionsJArray = root.get("transactions").getAsJsonArray();
                            final List<Transaction> result = new ArrayList<>();
                            for (JsonElement element : transactionsJArray) {
                                Transaction transaction = gson.fromJson(element, Transaction.class);
                                result.add(transaction);
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(responseCode, result);
                                    }
                                }
                            });
                            // Ends run() so the 204 success further down is not posted as well.
                            return;
                        }
                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                        // Stops here so a failed status does not also post the 204 success.
                        return;
                    }
                    Log.d(tag, "No transactions in history");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Callers get code 204 with an empty list; a 200 whose array is
                                // empty also yields an empty list, but with code 200.
                                callback.onSuccess(responseCode, new ArrayList<Transaction>());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });

                }

            }
        });

        workerThread.start();

    }

    /**
     * Fetches one page of at most 30 offers for a sub id, sorted with sort_order=desc and starting
     * at offset, and reports it through OffersCallback with a count.
     */
    public void getOffers(final Context context, final String publisherId, final String profileId, final String subid, final String offset, final Hashtable<String, String> userParamsMap, final OffersCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("adwall").
                            appendPath("api").
                            appendPath("publisher").
                            appendPath(publisherId).
                            appendPath("profile").
                            appendPath(profileId).
                            appendPath("offers.json").
                            appendQueryParameter("subid1", subid).
                            appendQueryParameter("sort_order", "desc").
                            appendQueryParameter("limit", "30").
                            appendQueryParameter("offset", offset).
                            appendQueryParameter("internal", "1");

                    // Caller parameters follow the fixed ones in Hashtable iteration order, which
                    // is undefined; a key matching a fixed name such as limit adds a second
                    // parameter instead of replacing it. A null map throws and ends in
                    // onFailure(0, "").
                    for (String key : userParamsMap.keySet()) {

                        builder.appendQueryParameter(key, userParamsMap.get(key));
                    }


                    String searchUrl = builder.build().toString();

                    Log.d(tag, "getOffers " + searchUrl);

                    URL url = new URL(searchUrl);
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // As in getCompletedOffers, request setup has to happen before getResponseCode
                    // connects.
                    prepareConnection(context, urlConnection);
                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(tag, "getOffers response code: " + responseCode);

                    // 204 yields an empty list with a total of 0 through the success path.
                    if (responseCode == 204) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<Offer>(), 0);
                                }
                            }
                        });

                    } else if (responseCode == 200) {

                        InputStream inputStream = urlConnection.getInputStream();
                        String text = LogTags.readStream(inputStream);
                        Log.d(tag, text);

                        JsonParser parser = new JsonParser();
                        JsonObject root = parser.parse(text).getAsJsonObject();
                        final Gson gson = new Gson();
                        // offers must be an array under the root object; otherwise this throws and
                        // the call ends in onFailure(0, "").
                        JsonArray offersJArray = root.get("offers").getAsJsonArray();
                        // Counted before filtering: with 30 offers of which 4 are
                        // video-associated, results holds 26 while total_count is 30.
                        final int total_count = offersJArray.size();
                        final List<Offer> results = new ArrayList<>();

                        Log.d(tag, offersJArray.size() + " Offers Received with Status Code: " + responseCode);

                        // video-associated offers are left out; total_count still counts them
                        for (JsonElement element : offersJArray) {

                            Offer offer = gson.fromJson(element, Offer.class);
                            if (!offer.isVideoAssociatedOffer()) {
                                results.add(offer);
                            }
                        }

                        // The three-argument onSuccess carries the filtered list and the
                        // unfiltered count.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, results, total_count);
                                }
                            }
                        });
                    } else {

                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }

            }
        });
        workerThread.start();
    }

    /**
     * get Surveys from Server
     *
     * @param userParamsMap extra query parameters appended to the surveys request
     */

    public void getSurveys(final Context context, final String publisherId, final String profileId, final String userid, final Hashtable<String, String> userParamsMap, final ApiCallback callback) {
        // Fetches the user's surveys and treats 200, 204 and 404 as success, the last two with an
        // empty list; the Context is only passed to prepareConnection.
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    // Path is
                    // /v1/publisher/{publisherId}/user-profile/{userId}/{profileId}/{userid}/surveys.json,
                    // where userId is the static field and userid the argument, so both ids
                    // appear. No fixed query parameters precede the caller's.
                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("v1").
                            appendPath("publisher").
                            appendPath(publisherId).
                            appendPath("user-profile").
                            appendPath(userId).
                            appendPath(profileId).
                            appendPath(userid).
                            appendPath("surveys.json");

                    // Same merge as in getOffers: every map entry becomes a query parameter in
                    // undefined order, and a null map fails the call with code 0.
                    for (String key : userParamsMap.keySet()) {

                        builder.appendQueryParameter(key, userParamsMap.get(key));
                    }

                    String searchUrl = builder.build().toString();

                    Log.d(tag, "getSurveys " + searchUrl);
                    Log.d("getSurveys_create", "getSurveys " + searchUrl);

                    URL url = new URL(searchUrl);

                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                    // Sets the java.util.logging logger named after the connection's class to log
                    // at every level; the request itself is unchanged.
                    Logger log = Logger.getLogger(urlConnection.getClass().toString());
                    log.setLevel(Level.ALL);

                    prepareConnection(context, urlConnection);

                    final int responseCode = urlConnection.getResponseCode();
                    // The reason phrase is only logged; the branches below use the numeric code
                    // alone.
                    final String responseMessage = urlConnection.getResponseMessage();

                    // the body can only be read once, so it is kept for the success branch
                    String text = "";
                    // Reading happens before the status checks, so for a 404 the stream call
                    // throws and text stays empty, which no branch other than 200 reads.
                    try {

                        InputStream inputStream = urlConnection.getInputStream();
                        text = LogTags.readStream(inputStream);
                    } catch (Exception e) {
                        // error responses have no readable body
                    }

                    Log.d("Response_message", "getSurveys response code: " + responseMessage);

                    Log.d(tag, "getSurveys response code: " + responseCode);

                    if (responseCode == 200) {

                        Log.d(tag, text);

                        JsonParser parser = new JsonParser();
                        // A 200 body must be a JSON object; empty or non-object text throws here
                        // and the call ends in onFailure(0, "").
                        JsonObject root = parser.parse(text).getAsJsonObject();
                        final Gson gson = new Gson();
                        // getAsJsonArray returns null when surveys is absent, so the size call
                        // below throws; a present but non-array value throws right here. Both end
                        // in onFailure(0, "").
                        JsonArray surveysJArray = root.getAsJsonArray("surveys");
                        final List<Survey> result = new ArrayList<>();


                        Log.d(tag, surveysJArray.size() + " Surveys Received with Status Code: " + responseCode);
                        Log.d("Response_string", surveysJArray.size() + " Surveys Received with Status Code: " + text);

                        for (JsonElement element : surveysJArray) {

                            Survey survey = gson.fromJson(element, Survey.class);
                            result.add(survey);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, result);
                                }
                            }
                        });

                    } else if (responseCode == 204) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<Survey>());
                                }
                            }
                        });

                    } else if (responseCode == 404) {

                        // 404 also reaches onSuccess with an empty list, so callers must read the
                        // code argument to tell no surveys from not found.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, new ArrayList<Survey>());
                                }
                            }
                        });

                    } else {

                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(responseCode, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }

            }
        });

        workerThread.start();

    }

    /**
     * Asks the server to send the verification email again through a POST with no body; the
     * argument order here is publisherId, userId, profileId, unlike the other methods.
     */
    public void resendEmail(final String publisherId, final String userId, final String profileId, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Uri.Builder builder = new Uri.Builder();

                    // Path is
                    // /v1/publisher/{publisherId}/user-profile/4/{userId}/{profileId}/email/verification.json,
                    // with the fixed segment 4 always present.
                    builder.scheme("https").
                            authority("privinex.com").
                            appendPath("v1").
                            appendPath("publisher").
                            appendPath(publisherId).
                            appendPath("user-profile").
                            appendPath("4").
                            appendPath(userId).
                            appendPath(profileId).
                            appendPath("email").
                            appendPath("verification.json");

                    String searchUrl = builder.build().toString();

                    Log.d(tag, "resendEmail " + searchUrl);

                    URL url = new URL(searchUrl);
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // Has to be set before getResponseCode connects; HttpURLConnection refuses a
                    // method change once connected.
                    urlConnection.setRequestMethod("POST");

                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(tag, "resendEmail response code: " + responseCode);

                    // Only 200 counts; any other status, other 2xx codes included, goes to
                    // onFailure.
                    if (responseCode == 200) {

                        // The body is read and logged but not passed on; onSuccess always receives
                        // an empty string.
                        InputStream inputStream = urlConnection.getInputStream();
                        String text = LogTags.readStream(inputStream);
                        Log.d(tag, text);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseCode, "");
                                }
                            }
                        });

                    } else {

                        Log.d(tag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (callback != null) {
                                    // A non-200 status is reported with code 0 rather than the
                                    // status, so it differs from a thrown exception only by the
                                    // message text.
                                    callback.onFailure(0, "Failure in Connecting to Server");
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                        }
                    });
                }

            }
        });

        workerThread.start();

    }

}
