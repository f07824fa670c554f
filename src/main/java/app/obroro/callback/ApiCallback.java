package app.obroro.callback;

/**
 * Result of an ObroroClient call, delivered on the main thread.
 */
public interface ApiCallback {

    void onSuccess(int statusCode, Object output);

    void onFailure(int statusCode, Object errorResponse);

}
