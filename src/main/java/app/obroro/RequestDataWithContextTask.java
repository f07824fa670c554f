/*
 * Posts the user's stored survey answers to their profile answers endpoint on a worker thread. The
 * path is built from ObroroClient's static publisherId, userId and profileId, which are read when
 * the task runs, not when it is created. The headers come from the client's prepareConnection.
 * Sending and result delivery reuse RequestDataTask.post and report.
 */
package app.obroro;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.GsonBuilder;

import app.obroro.callback.ApiCallback;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Worker behind ObroroClient.requestDataWithContext: posts the survey answers of
 * ObroroClient.getProfile() as JSON to the user's profile, with the client's headers
 * (ObroroBase.prepareConnection).
 */
class RequestDataWithContextTask implements Runnable {
    private final ObroroClient client;
    private final Context context;
    private final Handler handler;
    private final ApiCallback callback;

    RequestDataWithContextTask(ObroroClient client, String apiKey, String accessToken, Context context, Handler handler, ApiCallback callback) {
        this.client = client;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https").
                    authority("privinex.com").
                    appendPath("v1").
                    appendPath("publisher").
                    appendPath(ObroroClient.publisherId).
                    appendPath("user-profile").
                    appendPath(ObroroClient.userId).
                    appendPath(ObroroClient.profileId).
                    appendPath("answers.json");

            URL url = new URL(builder.build().toString());
            HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // prepareConnection adds the API key, bearer token and Accept headers before post sets
            // the method, content type and body.
            client.prepareConnection(context, urlConnection);
            // Date fields such as Profile.childDob are written at day precision in yyyy-MM-dd form
            // instead of Gson's default date format, and Gson's default settings leave null fields
            // out.
            String json = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().toJson(ObroroClient.getProfile());
            RequestDataTask.post(urlConnection, json, handler, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends as status 0 with an empty body, the same convention
            // RequestDataTask uses.
            RequestDataTask.report(handler, callback, false, 0, "");
        }
    }
}
