package com.valrara.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/** What the app's host does in the tests: servers, seed data, sign-in, and the main looper. */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Starts the API stand-in, drops the database listeners of screens from earlier tests (they
     * would answer the writes that follow), reloads the seed and signs in its user.
     */
    public static void reset() {
        System.setProperty("api-keys.api", ApiServer.start());
        try {
            Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
            registrations.setAccessible(true);
            ((List<?>) registrations.get(FirebaseDatabase.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try (FileReader reader = new FileReader(System.getProperty("firebase.database.seed"))) {
            FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson(reader, Map.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:user1", null));
    }

    /** Runs the main looper until the condition holds; worker threads post back meanwhile. */
    /**
     * Points the app's server setting where logins fail: at a path the API stand-in does not serve
     * (no session cookie comes back), or, with down, at a port where nothing listens.
     */
    public static void failLogins(boolean down) {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api-keys.api", down ? "http://127.0.0.1:" + port + "/" : ApiServer.start() + "v0/");
    }

    /** Runs the main looper for a second, for answers that show nothing. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one started last, as the host would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
