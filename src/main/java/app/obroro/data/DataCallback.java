package app.obroro.data;

import com.google.gson.Gson;

/**
 * A support message, posted as JSON by ObroroClient.requestData. Each form sets the fields it has;
 * unset fields are left out of the JSON.
 */
public class DataCallback {
    public String name;
    public String subject;
    public String email;
    public String message;
    public String reason;
    public String offerName;
    public String offerId;
    public String clickId;
    public String timestamp;
    public String dateCompleted;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
