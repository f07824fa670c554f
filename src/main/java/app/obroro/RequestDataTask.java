/*
 * Posts a support message to the publisher's support endpoint on a worker thread and hands the
 * outcome back through a Handler. run() builds the URL from publisherId, sets the API key header,
 * serializes the message with Gson and calls post(). post() writes the body, reads the status and
 * calls report(). report() posts to the handler, so the ApiCallback runs on that handler's thread.
 * RequestDataWithContextTask reuses post() and report() in the same way.
 */
package app.obroro;

import android.net.Uri;
import android.os.Handler;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import app.obroro.callback.ApiCallback;
import app.obroro.data.DataCallback;
import app.util.common.LogTags;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Worker behind ObroroClient.requestData: posts the support message as JSON to the support
 * endpoint of publisher publisherId, with apiKey as the API key.
 */
class RequestDataTask implements Runnable {
    private final String apiKey;
    private final String publisherId;
    private final DataCallback message;
    private final Handler handler;
    private final ApiCallback callback;

    /**
     * The client argument is not stored; only the key, publisher, message and delivery targets are
     * kept.
     */
    RequestDataTask(ObroroClient client, String apiKey, String publisherId, DataCallback message, Handler handler, ApiCallback callback) {
        this.apiKey = apiKey;
        this.publisherId = publisherId;
        this.message = message;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Uri.Builder builder = new Uri.Builder();
            // Uri.Builder percent-encodes each appended segment, so a publisherId containing '/'
            // stays one path segment instead of adding levels.
            builder.scheme("https").
                    authority("privinex.com").
                    appendPath("adwall").
                    appendPath("api").
                    appendPath("publisher").
                    appendPath(publisherId).
                    appendPath("support.json");

            URL url = new URL(builder.build().toString());
            // The connection is wrapped for Firebase Performance monitoring, and the cast holds
            // because the URL scheme is https.
            HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Only the API key header is set for this endpoint; the client's shared headers from
            // ObroroBase are not applied here.
            urlConnection.setRequestProperty("X-Api-Key", apiKey);
            post(urlConnection, new Gson().toJson(message), handler, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Status 0 with an empty body stands for any exception, whether it was raised while
            // connecting, writing the body or reading the reply.
            report(handler, callback, false, 0, "");
        }
    }

    /**
     * Sends json as the POST body and reports a 2xx through onSuccess with the body, any other
     * status through onFailure with the error body.
     */
    static void post(HttpsURLConnection urlConnection, String json, Handler handler, ApiCallback callback) throws IOException {
        // The method and setDoOutput must be set before getOutputStream connects; headers changed
        // after the connection is open throw IllegalStateException.
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = urlConnection.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.close();

        // getResponseCode completes the exchange: for example, 201 takes the success branch, while
        // 404 takes the failure branch with the error body.
        int responseCode = urlConnection.getResponseCode();
        if (responseCode >= 200 && responseCode < 300) {
            report(handler, callback, true, responseCode, LogTags.readStream(urlConnection.getInputStream()));
        } else {
            // getErrorStream returns null when the server sent no body, so the failure is then
            // reported with an empty string.
            InputStream error = urlConnection.getErrorStream();
            report(handler, callback, false, responseCode, error == null ? "" : LogTags.readStream(error));
        }
    }

    static void report(Handler handler, final ApiCallback callback, final boolean success, final int statusCode, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed: the result is simply dropped on the handler thread.
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(statusCode, body);
                } else {
                    callback.onFailure(statusCode, body);
                }
            }
        });
    }
}
