/*
 * Stand-in for the offer-wall server https://privinex.com that app.obroro.ObroroClient and the
 * SDK's RequestDataTask / RequestDataWithContextTask call. An HTTPS server on 127.0.0.1 in the
 * app's JVM; the JVM reaches it through -Djdk.net.hosts.file (privinex.com -> 127.0.0.1) and a
 * trust store holding its certificate, so no URL of the app changes.
 *
 * Settings: offerwall.port (default 443), offerwall.keystore (default target/tls/server.p12,
 * PKCS12, password changeit), offerwall.data (default stubs/offerwall.json). The data file holds
 * categories, publishers (api_key, profiles with settings, offers, surveys and users with email,
 * access_token and transactions) and the number of answers of each profile question.
 *
 * Answers (unknown publisher, profile or user: 404 {"errors":["not_found"]}):
 * - GET  /adwall/categories.json?visibility=V: the categories whose visibility is V (all without
 *   V) as an array; 204 when none.
 * - GET  /adwall/api/v1.1/publisher/P/profile/F/details.json: {"profile":{id, name, settings}}.
 * - GET  /adwall/api/publisher/P/profile/F/user/U/transactions.json: {"transactions":[...]}, the
 *   completed ones (no clickId), and the open ones too with include_incomplete_offers=1; 204 when
 *   none.
 * - GET  /adwall/api/publisher/P/profile/F/offers.json?sort_order&offset&limit: {"offers":[...]},
 *   sorted by id (asc, or desc = newest first, the default), the page offset..offset+limit
 *   (default 0 and 30); 204 when the page is empty; 400 for an offset or limit that is no number.
 * - POST /adwall/api/publisher/P/support.json (X-Api-Key of P): 201 for a message with a name, a
 *   valid email and a message; else 400 with the reasons (name_required, email_required,
 *   invalid_email, message_required); 401 invalid_api_key.
 * - GET  /v1/publisher/P/user-profile/X/F/U/surveys.json: {"surveys":[...]} of profile F for user
 *   U (X, the SDK's static userId, is not looked at); 204 when F has none.
 * - POST /v1/publisher/P/user-profile/4/U/F/email/verification.json: 200 for a known user with a
 *   valid email, 400 invalid_email otherwise.
 * - POST /v1/publisher/P/user-profile/U/F/answers.json (X-Api-Key of P, Authorization: Bearer
 *   <access_token of U>, else 401): 400 invalid_email when U's email is not valid; 422 with the
 *   reasons for an answer index outside -1 (unanswered) .. count-1 or a childDob that is not a past
 *   yyyy-MM-dd date; else 200, and the answers are kept with the user (in memory only).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OfferWallServer {
    private static final Pattern DETAILS = Pattern.compile("/adwall/api/v1\\.1/publisher/([^/]+)/profile/([^/]+)/details\\.json");
    private static final Pattern TRANSACTIONS = Pattern.compile("/adwall/api/publisher/([^/]+)/profile/([^/]+)/user/([^/]+)/transactions\\.json");
    private static final Pattern OFFERS = Pattern.compile("/adwall/api/publisher/([^/]+)/profile/([^/]+)/offers\\.json");
    private static final Pattern SUPPORT = Pattern.compile("/adwall/api/publisher/([^/]+)/support\\.json");
    private static final Pattern SURVEYS = Pattern.compile("/v1/publisher/([^/]+)/user-profile/[^/]+/([^/]+)/([^/]+)/surveys\\.json");
    private static final Pattern VERIFICATION = Pattern.compile("/v1/publisher/([^/]+)/user-profile/4/([^/]+)/([^/]+)/email/verification\\.json");
    private static final Pattern ANSWERS = Pattern.compile("/v1/publisher/([^/]+)/user-profile/([^/]+)/([^/]+)/answers\\.json");
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private static HttpsServer server;
    // Read and changed only by the server's one dispatcher thread.
    private static JsonObject data;

    private OfferWallServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("offerwall.data", "stubs/offerwall.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("offerwall.keystore", "target/tls/server.p12")))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            // No provider named: Robolectric puts Conscrypt first, and the JDK's provider then fails.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("offerwall.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", OfferWallServer::handle);
            ApiServer.startDaemon(https);
            server = https;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("the offer-wall stand-in did not start", e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/adwall/categories.json")) {
                JsonArray categories = new JsonArray();
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    String visibility = query.get("visibility");
                    if (visibility == null || visibility.equals(category.getAsJsonObject().get("visibility").getAsString())) {
                        categories.add(category);
                    }
                }
                send(exchange, categories.size() == 0 ? 204 : 200, categories);
            } else if ((m = DETAILS.matcher(path)).matches()) {
                JsonObject profile = profile(m.group(1), m.group(2));
                if (profile == null) {
                    notFound(exchange);
                    return;
                }
                JsonObject details = new JsonObject();
                details.add("id", profile.get("id"));
                details.add("name", profile.get("name"));
                details.add("settings", profile.get("settings"));
                JsonObject answer = new JsonObject();
                answer.add("profile", details);
                send(exchange, 200, answer);
            } else if ((m = TRANSACTIONS.matcher(path)).matches()) {
                JsonObject user = member(profile(m.group(1), m.group(2)), "users", m.group(3));
                if (user == null) {
                    notFound(exchange);
                    return;
                }
                JsonArray transactions = new JsonArray();
                for (JsonElement transaction : user.getAsJsonArray("transactions")) {
                    if ("1".equals(query.get("include_incomplete_offers")) || !transaction.getAsJsonObject().has("clickId")) {
                        transactions.add(transaction);
                    }
                }
                send(exchange, transactions.size() == 0 ? 204 : 200, wrap("transactions", transactions));
            } else if ((m = OFFERS.matcher(path)).matches()) {
                offers(exchange, profile(m.group(1), m.group(2)), query);
            } else if ((m = SUPPORT.matcher(path)).matches()) {
                support(exchange, member(data, "publishers", m.group(1)));
            } else if ((m = SURVEYS.matcher(path)).matches()) {
                JsonObject profile = profile(m.group(1), m.group(2));
                if (member(profile, "users", m.group(3)) == null) {
                    notFound(exchange);
                    return;
                }
                JsonArray surveys = profile.getAsJsonArray("surveys");
                send(exchange, surveys.size() == 0 ? 204 : 200, wrap("surveys", surveys));
            } else if ((m = VERIFICATION.matcher(path)).matches()) {
                JsonObject user = member(profile(m.group(1), m.group(3)), "users", m.group(2));
                if (user == null) {
                    notFound(exchange);
                } else if (!user.get("email").getAsString().matches(EMAIL)) {
                    send(exchange, 400, errors("invalid_email"));
                } else {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("message", "Verification email sent to " + user.get("email").getAsString());
                    send(exchange, 200, answer);
                }
            } else if ((m = ANSWERS.matcher(path)).matches()) {
                answers(exchange, member(data, "publishers", m.group(1)), member(profile(m.group(1), m.group(3)), "users", m.group(2)));
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, errors("bad_request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private static void offers(HttpExchange exchange, JsonObject profile, Map<String, String> query) throws IOException {
        if (profile == null) {
            notFound(exchange);
            return;
        }
        int offset;
        int limit;
        try {
            offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            limit = Integer.parseInt(query.getOrDefault("limit", "30"));
        } catch (NumberFormatException e) {
            send(exchange, 400, errors("offset and limit must be numbers"));
            return;
        }
        List<JsonElement> offers = new ArrayList<>();
        profile.getAsJsonArray("offers").forEach(offers::add);
        offers.sort((a, b) -> Long.compare(a.getAsJsonObject().get("id").getAsLong(), b.getAsJsonObject().get("id").getAsLong()));
        if (!"asc".equals(query.get("sort_order"))) {
            Collections.reverse(offers);
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < offers.size() && i < offset + limit; i++) {
            page.add(offers.get(i));
        }
        send(exchange, page.size() == 0 ? 204 : 200, wrap("offers", page));
    }

    private static void support(HttpExchange exchange, JsonObject publisher) throws IOException {
        if (publisher == null) {
            notFound(exchange);
            return;
        }
        if (!publisher.get("api_key").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            send(exchange, 401, errors("invalid_api_key"));
            return;
        }
        JsonObject message = JsonParser.parseString(body(exchange)).getAsJsonObject();
        List<String> reasons = new ArrayList<>();
        if (text(message, "name").isEmpty()) {
            reasons.add("name_required");
        }
        if (text(message, "email").isEmpty()) {
            reasons.add("email_required");
        } else if (!text(message, "email").matches(EMAIL)) {
            reasons.add("invalid_email");
        }
        if (text(message, "message").isEmpty()) {
            reasons.add("message_required");
        }
        if (!reasons.isEmpty()) {
            send(exchange, 400, errors(reasons.toArray(new String[0])));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Support message from " + text(message, "email") + " received");
        send(exchange, 201, answer);
    }

    private static void answers(HttpExchange exchange, JsonObject publisher, JsonObject user) throws IOException {
        if (user == null) {
            notFound(exchange);
            return;
        }
        if (!publisher.get("api_key").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))
                || !("Bearer " + user.get("access_token").getAsString()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, errors("invalid_credentials"));
            return;
        }
        if (!user.get("email").getAsString().matches(EMAIL)) {
            send(exchange, 400, errors("invalid_email"));
            return;
        }
        JsonObject answers = JsonParser.parseString(body(exchange)).getAsJsonObject();
        List<String> reasons = new ArrayList<>();
        for (Map.Entry<String, JsonElement> question : data.getAsJsonObject("answer_counts").entrySet()) {
            int count = question.getValue().getAsInt();
            JsonElement index = answers.get(question.getKey());
            if (index != null && !(index.getAsJsonPrimitive().isNumber() && index.getAsInt() >= -1 && index.getAsInt() < count)) {
                reasons.add(question.getKey() + " must be -1 to " + (count - 1));
            }
        }
        String childDob = text(answers, "childDob");
        if (!childDob.isEmpty()) {
            try {
                if (LocalDate.parse(childDob).isAfter(LocalDate.now())) {
                    reasons.add("childDob is in the future");
                }
            } catch (DateTimeParseException e) {
                reasons.add("childDob must be yyyy-MM-dd");
            }
        }
        if (!reasons.isEmpty()) {
            send(exchange, 422, errors(reasons.toArray(new String[0])));
            return;
        }
        user.add("answers", answers);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Profile answers saved");
        send(exchange, 200, answer);
    }

    private static JsonObject profile(String publisherId, String profileId) {
        return member(member(data, "publishers", publisherId), "profiles", profileId);
    }

    /** parent[group][key] when it is an object, else null. */
    private static JsonObject member(JsonObject parent, String group, String key) {
        if (parent == null || !parent.has(group) || !parent.getAsJsonObject(group).has(key)) {
            return null;
        }
        JsonElement child = parent.getAsJsonObject(group).get(key);
        return child.isJsonObject() ? child.getAsJsonObject() : null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static JsonObject wrap(String key, JsonArray array) {
        JsonObject object = new JsonObject();
        object.add(key, array);
        return object;
    }

    private static JsonObject errors(String... reasons) {
        JsonArray list = new JsonArray();
        for (String reason : reasons) {
            list.add(reason);
        }
        return wrap("errors", list);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, errors("not_found"));
    }

    /** Sends json with the status; 204 goes without a body. */
    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        if (status == 204) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
