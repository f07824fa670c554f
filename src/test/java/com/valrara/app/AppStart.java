/*
 * Drives the app from its splash screen through every screen it goes on to open, after ApiServer
 * is started. Each pass builds one activity and lets settle run the main looper until that
 * activity starts another or goes quiet. It then prints the visible texts of the screen and of any
 * dialog still showing, and builds the next activity from the captured intent. When a screen
 * starts nothing, the loop ends and that screen's decor view is drawn to a PNG.
 */
package com.valrara.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import standin.ApiServer;

/**
 * The start command (README): starts the app as its host would, with the stand-ins running, and
 * prints each screen it reaches; the last one is saved as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // ApiServer is started before any activity is built, so every screen set up below finds it
        // running.
        ApiServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            Intent next = settle(screen);
            print(screen.getTitle() + " (" + screen.getClass().getSimpleName() + ")", screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed, so only one still showing is printed.
            if (dialog != null && dialog.isShowing()) {
                print("  dialog", dialog.getWindow().getDecorView());
            }
            if (next == null) {
                break;
            }
            // The next class is loaded from the intent's component name, and the intent itself is
            // passed so the new screen sees its extras.
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // setup has laid out the decor view, so its size gives the bitmap size; NATIVE graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper for two quiet seconds, or until the screen starts another. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // 40 rounds with a 50 ms sleep give the two seconds; an intent started during any idle is
        // returned at once.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, and the depth-first walk prints texts
        // in child order, skipping empty ones.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
