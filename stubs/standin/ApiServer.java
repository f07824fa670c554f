/*
 * Stand-in for the app's own server behind api() (a payment and rewards server). A plain HTTP
 * server on 127.0.0.1, in the app's JVM, over the Realtime Database stand-in. Each answer is the
 * JSON its caller reads: statuscode (as a string) and message, status for paytmpayout. No money
 * moves; each accepted request writes its effect into the records that the app's screens read.
 *
 * Port: setting api.port (unset or 0: a free port). start() sets api-keys.api to the base URL.
 * Node names: settings api-keys.person (users) and api-keys.daily (daily).
 *
 * Sessions: POST auth/login {"idToken"} maps the token to its uid through the auth stand-in and
 * answers Set-Cookie: session=<id>; Path=/ (401 for an unknown token). Every other endpoint needs
 * that cookie and answers 401 without it. The uid is always the session's, never the body's.
 *
 * Endpoints (the user record is <person>/<uid>):
 * - GET login/<androidId>/<randomCode>/<uid>/<email>: 401 when the device id is bound to another
 *   uid in this run; 400 when <person>/<uid> exists; else writes the new record (uid, email, name,
 *   coins "0", myCode = randomCode when numeric and unused, else a new unused number, counters "0")
 *   and answers 200. The device id is bound to the uid on its first use.
 * - GET newreferapi/<code>: 200 when code is another user's myCode, else 400. On 200 the code's
 *   owner gets the row referhistory/<uid> {name, status "Pending"} and totalrefer one higher
 *   (once per referred user).
 * - GET clickcounter/<appId>/<appName>: 200 when tasks/<appId> exists, else 400.
 * - POST dailyreward: 400 when <daily>/<uid>/isCheckin is "1" or "true" (checked in), else 200 and
 *   writes <daily>/<uid> {isCheckin "1", dailyredeem "0"}.
 * - POST dailybonus: 400 until the user has checked in, else 200 with the bonus count so far.
 * - POST refercoin: 200 with the user's referral count.
 * - POST challenges: 200 with the number of challenges and daily challenges.
 *   (These four answer 404 when the user has no record.)
 * - POST googlerequest, googleconfirm, giftcardrequest, paytmautorequest, paytmpayout {coins, ...}:
 *   400 when the user's coins are below the coins asked (or coins is not a number; paytmpayout
 *   then has status "400"). Else googlerequest (a check before googleconfirm) answers 200;
 *   paytmpayout answers status DE_002, as no payout gateway exists here: every payout is deferred
 *   to the automatic request (paytmautorequest); the other three answer 200, take the coins off
 *   coins, add a row {coins, info, date} to redeemhistory and make totalredeem one higher.
 */
package standin;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ApiServer {
    private static String baseUrl;
    private static final SecureRandom RANDOM = new SecureRandom();
    // session id -> uid; device id -> uid (this run only). The server handles one request at a time.
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Map<String, String> DEVICES = new HashMap<>();

    private ApiServer() {
    }

    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("api.port", 0)), 0);
            server.createContext("/", ApiServer::handle);
            startDaemon(server);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("the API stand-in did not start", e);
        }
        System.setProperty("api-keys.api", baseUrl);
        return baseUrl;
    }

    /** Starts the server from a daemon thread, so its dispatcher thread (which inherits that) never keeps the JVM alive. */
    static void startDaemon(HttpServer server) throws InterruptedException {
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            String body = read(exchange.getRequestBody());
            if (path[0].equals("auth") && path.length == 2 && path[1].equals("login")) {
                login(exchange, body);
                return;
            }
            String uid = SESSIONS.get(cookie(exchange.getRequestHeaders().getFirst("Cookie")));
            if (uid == null) {
                answer(exchange, path[0].equals("paytmpayout") ? "401" : null, 401, "Please sign in again: no session.");
                return;
            }
            switch (path[0] + "/" + (path.length - 1)) {
                case "login/4":
                    register(exchange, path[1], path[2], uid, path[4]);
                    break;
                case "newreferapi/1":
                    referCode(exchange, uid, path[1]);
                    break;
                case "clickcounter/2":
                    if (node("tasks").child(path[1]).get().getResult().exists()) {
                        answer(exchange, 200, "Click on " + path[2] + " counted.");
                    } else {
                        answer(exchange, 400, "There is no task " + path[1] + ".");
                    }
                    break;
                case "dailyreward/0":
                case "dailybonus/0":
                case "refercoin/0":
                case "challenges/0":
                    daily(exchange, uid, path[0]);
                    break;
                case "googlerequest/0":
                case "googleconfirm/0":
                case "giftcardrequest/0":
                case "paytmautorequest/0":
                case "paytmpayout/0":
                    redeem(exchange, uid, path[0], JsonParser.parseString(body).getAsJsonObject());
                    break;
                default:
                    answer(exchange, 404, "There is no endpoint " + exchange.getRequestURI().getPath() + ".");
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, "The request could not be read: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private static void login(HttpExchange exchange, String body) throws IOException {
        JsonElement token = JsonParser.parseString(body).getAsJsonObject().get("idToken");
        String uid = token == null || token.isJsonNull() ? null : FirebaseAuth.uidForToken(token.getAsString());
        if (uid == null) {
            answer(exchange, 401, "The sign-in token is not valid.");
            return;
        }
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder session = new StringBuilder();
        for (byte b : bytes) {
            session.append(String.format("%02x", b));
        }
        SESSIONS.put(session.toString(), uid);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        answer(exchange, 200, "Signed in.");
    }

    private static void register(HttpExchange exchange, String androidId, String randomCode, String uid, String email) throws IOException {
        String boundTo = DEVICES.get(androidId);
        if (boundTo != null && !boundTo.equals(uid)) {
            answer(exchange, 401, "This device is already registered with another account.");
            return;
        }
        DEVICES.put(androidId, uid);
        DatabaseReference record = node(System.getProperty("api-keys.person", "users")).child(uid);
        if (record.get().getResult().exists()) {
            answer(exchange, 400, "This account is already registered.");
            return;
        }
        Set<String> codes = new HashSet<>();
        for (DataSnapshot user : node(System.getProperty("api-keys.person", "users")).get().getResult().getChildren()) {
            codes.add(text(user.child("myCode")));
        }
        String myCode = randomCode;
        while (!myCode.matches("[1-9][0-9]{0,8}") || codes.contains(myCode)) {
            myCode = String.valueOf(100000 + RANDOM.nextInt(900000));
        }
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("email", email);
        user.put("name", uid.equals(System.getProperty("google.account.uid")) ? System.getProperty("google.account.name", "") : "");
        user.put("coins", "0");
        user.put("myCode", myCode);
        for (String counter : new String[] {"totaloffer", "totalotheroffer", "totalrefer", "totalsurvey", "totaldailybonus", "totalredeem"}) {
            user.put(counter, "0");
        }
        record.setValue(user);
        answer(exchange, 200, "Registered " + email + " with refer code " + myCode + ".");
    }

    private static void referCode(HttpExchange exchange, String uid, String code) throws IOException {
        for (DataSnapshot user : node(System.getProperty("api-keys.person", "users")).get().getResult().getChildren()) {
            if (!user.getKey().equals(uid) && code.equals(text(user.child("myCode")))) {
                DatabaseReference owner = node(System.getProperty("api-keys.person", "users")).child(user.getKey());
                if (!user.child("referhistory").child(uid).exists()) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("name", text(node(System.getProperty("api-keys.person", "users")).child(uid).child("name").get().getResult()));
                    row.put("status", "Pending");
                    owner.child("referhistory").child(uid).setValue(row);
                    owner.child("totalrefer").setValue(String.valueOf(count(user.child("totalrefer")) + 1));
                }
                answer(exchange, 200, "Refer code " + code + " accepted.");
                return;
            }
        }
        answer(exchange, 400, "No other user has the refer code " + code + ".");
    }

    private static void daily(HttpExchange exchange, String uid, String endpoint) throws IOException {
        DataSnapshot user = node(System.getProperty("api-keys.person", "users")).child(uid).get().getResult();
        if (!user.exists()) {
            answer(exchange, 404, "There is no user record for this account.");
            return;
        }
        String isCheckin = text(node(System.getProperty("api-keys.daily", "daily")).child(uid).child("isCheckin").get().getResult());
        boolean checkedIn = "1".equals(isCheckin) || "true".equals(isCheckin);
        if (endpoint.equals("dailyreward")) {
            if (checkedIn) {
                answer(exchange, 400, "You have already checked in today.");
            } else {
                Map<String, Object> record = new HashMap<>();
                record.put("isCheckin", "1");
                record.put("dailyredeem", "0");
                node(System.getProperty("api-keys.daily", "daily")).child(uid).setValue(record);
                answer(exchange, 200, "Check-in accepted.");
            }
        } else if (endpoint.equals("dailybonus")) {
            if (checkedIn) {
                answer(exchange, 200, "Daily bonus request accepted. Daily bonuses so far: " + count(user.child("totaldailybonus")) + ".");
            } else {
                answer(exchange, 400, "Check in today before asking for the daily bonus.");
            }
        } else if (endpoint.equals("refercoin")) {
            int referrals = 0;
            for (DataSnapshot ignored : user.child("referhistory").getChildren()) {
                referrals++;
            }
            answer(exchange, 200, "Referral coins are up to date: " + referrals + " referral(s).");
        } else {
            int challenges = 0;
            int dailyChallenges = 0;
            for (DataSnapshot ignored : node("challenges").get().getResult().getChildren()) {
                challenges++;
            }
            for (DataSnapshot ignored : node("dailychallenges").get().getResult().getChildren()) {
                dailyChallenges++;
            }
            answer(exchange, 200, challenges + " challenge(s) and " + dailyChallenges + " daily challenge(s) are open.");
        }
    }

    private static void redeem(HttpExchange exchange, String uid, String endpoint, JsonObject request) throws IOException {
        DatabaseReference record = node(System.getProperty("api-keys.person", "users")).child(uid);
        DataSnapshot user = record.get().getResult();
        String coinsAsked = request.has("coins") ? request.get("coins").getAsString() : "";
        String payoutStatus = endpoint.equals("paytmpayout") ? "400" : null;
        if (!coinsAsked.matches("[0-9]{1,9}")) {
            answer(exchange, payoutStatus, 400, "The request gives no number of coins.");
            return;
        }
        int balance = count(user.child("coins"));
        if (balance < Integer.parseInt(coinsAsked)) {
            answer(exchange, payoutStatus, 400, "Not enough coins: you have " + balance + ", this needs " + coinsAsked + ".");
            return;
        }
        if (endpoint.equals("paytmpayout")) {
            answer(exchange, "DE_002", 200, "No payout gateway answered; the payout goes on as an automatic request.");
            return;
        }
        if (endpoint.equals("googlerequest")) {
            answer(exchange, 200, "Gift card request for " + coinsAsked + " coins checked.");
            return;
        }
        String amount = request.get("amount").getAsString();
        String info = "Rs. " + amount + " Google Play gift card";
        String message;
        if (endpoint.equals("paytmautorequest")) {
            info = "Rs. " + amount + " Paytm to " + request.get("paytm").getAsString();
            message = "Your Paytm request of Rs. " + amount + " for " + coinsAsked + " coins is received.";
        } else {
            JsonElement asked = request.get("email");
            String email = asked != null && !asked.isJsonNull() ? asked.getAsString() : text(user.child("email"));
            if (email == null) {
                email = System.getProperty("google.account.email");
            }
            message = endpoint.equals("googleconfirm")
                    ? "Your gift card of Rs. " + amount + " for " + coinsAsked + " coins is confirmed; the card goes to " + email + "."
                    : "Your gift card request of Rs. " + amount + " for " + coinsAsked + " coins is received; the card goes to " + email + ".";
        }
        Map<String, Object> row = new HashMap<>();
        row.put("coins", coinsAsked);
        row.put("info", info);
        row.put("date", LocalDate.now().toString());
        record.child("redeemhistory").child("h" + System.currentTimeMillis()).setValue(row);
        record.child("coins").setValue(String.valueOf(balance - Integer.parseInt(coinsAsked)));
        record.child("totalredeem").setValue(String.valueOf(count(user.child("totalredeem")) + 1));
        answer(exchange, 200, message);
    }

    private static DatabaseReference node(String name) {
        return FirebaseDatabase.getInstance().getReference().child(name);
    }

    private static String text(DataSnapshot snapshot) {
        Object value = snapshot.getValue();
        return value == null ? null : String.valueOf(value);
    }

    /** A whole-number counter of the record; 0 when missing or not a number. */
    private static int count(DataSnapshot snapshot) {
        String value = text(snapshot);
        return value != null && value.matches("-?[0-9]{1,9}") ? Integer.parseInt(value) : 0;
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("session")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int statusCode, String message) throws IOException {
        answer(exchange, null, statusCode, message);
    }

    private static void answer(HttpExchange exchange, String status, int statusCode, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("statuscode", String.valueOf(statusCode));
        json.addProperty("message", message);
        if (status != null) {
            json.addProperty("status", status);
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(statusCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
