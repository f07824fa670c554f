/*
 * Entry screen that will not continue while a VPN-like network interface is up, and otherwise
 * routes by sign-in state. isVpnActive scans the device's network interfaces. onCreate either
 * shows a blocking dialog whose Ok button finishes the activity, or posts a task. That task opens
 * IntroSliderActivity for a signed-out user, or attaches VersionCheckListener to the node named by
 * alldata() for a signed-in one. onResume repeats the check, and vpnDialog stops a second warning
 * from stacking on one already showing.
 */
package com.valrara.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class SplashActivity extends AppCompatActivity {
    FirebaseAuth auth;
    int currentVersion = 0;
    com.google.firebase.auth.FirebaseUser user;
    androidx.appcompat.app.AlertDialog vpnDialog;

    static {
        System.loadLibrary("api-keys");
    }

    // Treats any tun/ppp/pptp network interface that is up as a VPN
    public boolean isVpnActive() {
        try {
            String name = "";
            // name changes only for interfaces that are up and is tested on every pass, so each
            // test sees the most recent up interface's name. Matching is by substring, so names
            // like tun0 or ppp0 match.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    name = networkInterface.getName();
                }
                Log.d("DEBUG", "IFACE NAME: " + name);
                if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
                    return true;
                }
            }
            return false;
        } catch (SocketException ex) {
            // If listing the interfaces throws SocketException, the stack trace is logged and the
            // method reports no VPN.
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        if (isVpnActive()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SplashActivity.this);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("ValraRa");
            builder.setMessage("You have connected to VPN.");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Kept so that onResume can tell this dialog is already showing.
            vpnDialog = builder.show();
        } else {
            // Even with a zero delay, the routing runs only after onCreate returns, because it is
            // queued on the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (user != null) {
                        // This branch returns without finishing the activity; VersionCheckListener
                        // receives the activity and handles what follows.
                        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child(alldata()).addValueEventListener(new VersionCheckListener(SplashActivity.this));
                        return;
                    }
                    startActivity(new Intent(SplashActivity.this, IntroSliderActivity.class));
                    SplashActivity.this.finish();
                }
            }, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, whose warning may still be showing.
        if (isVpnActive() && (vpnDialog == null || !vpnDialog.isShowing())) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SplashActivity.this);
            builder.setTitle("Warning");
            builder.setMessage("You have connected to VPN. Close it to use the app.");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            vpnDialog = builder.show();
        }
    }

    /**
     * Supplied by the api-keys native library loaded in the static block; it names the node that
     * VersionCheckListener observes.
     */
    public native String alldata();
}
