package app.obroro;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

/**
 * Request settings shared by ObroroClient's calls.
 */
public class ObroroBase {

    /**
     * Sets the headers the SDK sends: the client's apiKey and accessToken (each only when set)
     * and the JSON Accept header. Must run before the request is sent.
     */
    protected void prepareConnection(Context context, HttpsURLConnection connection) {
        if (ObroroClient.apiKey != null) {
            connection.setRequestProperty("X-Api-Key", ObroroClient.apiKey);
        }
        if (ObroroClient.accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + ObroroClient.accessToken);
        }
        connection.setRequestProperty("Accept", "application/json");
    }
}
