/*
 * Runs the main screen: a drawer menu, a task list, a survey tab and image links to the invite,
 * challenges and wallet screens. onCreate shows a loading dialog and fetches a fresh ID token,
 * which it hands to HomeLoginTask on a worker thread. Task and user data arrive through database
 * listeners that receive this activity, such as TaskListListener2, TaskSortListener2,
 * ShortOfferListener2, HomeUserInfoListener and HomeCheckListener. The static helpers take the
 * activity as a parameter so those classes can start loads and show messages. onResume sets up
 * surveys again and closes the screen when a tunnel-like network interface is up.
 */
package com.valrara.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.FirebaseDatabase;
import com.onesignal.OneSignal;
import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;
import com.pollfish.callback.SurveyInfo;
import com.valrara.app.Model.TaskInfo;
import com.valrara.app.adapter.TaskAdapter;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PollfishSurveyReceivedListener,
        PollfishOpenedListener, PollfishClosedListener, PollfishSurveyNotAvailableListener,
        PollfishUserNotEligibleListener, PollfishUserRejectedSurveyListener, TaskAdapter.OnItemClickListener, MaxAdListener {
    /**
     * Not cancelable, so it closes only when code dismisses it, as the token-failure branch and
     * onDestroy do.
     */
    Dialog loadingDialog;
    /**
     * Taken from FirebaseAuth in onCreate. The Pollfish setup, OneSignal and several database
     * paths call getUid() on it.
     */
    FirebaseUser user;
    /**
     * Backing list of taskAdapter. onItemClick indexes it by adapter position, so it must hold the
     * same items in the same order the adapter shows.
     */
    List<TaskInfo> tasks;
    List<TaskInfo> pendingTasks;
    TaskAdapter taskAdapter;
    private RecyclerView recyclerView;
    private FirebaseAuth auth;
    MaxInterstitialAd interstitialAd;
    LinearLayout taskTab,surveyTab;
    ImageView referPage,walletPage,gamePage;
    public static final int defaultCode = 0;
    /**
     * Starts empty and is passed to TaskDetailActivity under the COK extra.
     */
    String cookie = "";
    int sortMode = 1;

    static {
        // Runs once when the class loads, before any call to person(), api() or daily(), which are
        // backed by this library.
        System.loadLibrary("api-keys");
    }

    /**
     * Shows the loading dialog and then starts DailyBonusTask on a new thread. Call it on the main
     * thread because it touches the dialog.
     */
    static void loadTasks(HomeActivity activity) {
        activity.loadingDialog.show();
        new Thread(new DailyBonusTask(activity)).start();
    }

    /**
     * One-shot read of this user's tasks path under usersdetails, passed to TaskListListener2. It
     * needs activity.user to be non-null, because nothing here checks it.
     */
    static void loadUserTasks(HomeActivity activity) {
        FirebaseDatabase.getInstance().getReference().child("usersdetails").child(activity.user.getUid()+"/tasks").addListenerForSingleValueEvent(new TaskListListener2(activity));
    }

    /**
     * Reads the whole tasks node once and passes it to TaskSortListener2. The dialog is shown
     * first and nothing in this method dismisses it.
     */
    static void loadAllTasks(HomeActivity activity) {
        activity.loadingDialog.show();
        FirebaseDatabase.getInstance().getReference().child("tasks").addListenerForSingleValueEvent(new TaskSortListener2(activity));
    }



    /**
     * Unlike the one-shot reads, addValueEventListener stays attached, so HomeUserInfoListener is
     * called again on every change to this uid's node under person(). It does nothing when nobody
     * is signed in.
     */
    static void loadPersonData(HomeActivity activity) {
        if(activity.user!=null) {
            String uid=activity.user.getUid();
            FirebaseDatabase.getInstance().getReference().child(activity.person()).child(uid).addValueEventListener(new HomeUserInfoListener(activity));
        }
    }

    /**
     * Does nothing when nobody is signed in. Otherwise it orders this uid's entries under daily()
     * by isCheckin and hands one read to HomeCheckListener.
     */
    static void checkCheckinStatus(HomeActivity activity) {
        if(activity.user!=null) {
            String uid=activity.user.getUid();
            FirebaseDatabase.getInstance().getReference().child(activity.daily()).child(uid).orderByChild("isCheckin").addListenerForSingleValueEvent(new HomeCheckListener(activity));
        }
    }

    /**
     * Posts an AlertDialogTask to the UI thread, so it can be called from worker threads.
     */
    static void showMessage(HomeActivity activity, String message) {
        activity.runOnUiThread(new AlertDialogTask(activity,message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Raised so the app bar draws above any sibling views that overlap it in the layout.
        findViewById(R.id.appBar).bringToFront();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        //avertisement

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The initialisation callback is empty, so the interstitial load below starts without
        // waiting for the SDK to finish setting up.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        interstitialAd = new MaxInterstitialAd( "YOUR_AD_UNIT_ID", this );
        // The listener is set before loadAd so that onAdLoadFailed and onAdHidden receive this
        // load's events.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();


        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);

        auth=FirebaseAuth.getInstance();
        // user is null when nobody is signed in, and user.getUid() is called below without a check.
        // This activity must only be started after sign-in.
        user=auth.getCurrentUser();
        loadingDialog.show();

        // Links this install's push registration to the uid. Both handlers only log the outcome.
        OneSignal.setExternalUserId(user.getUid(), null, new OneSignal.OSExternalUserIdUpdateCompletionHandler() {
            @Override
            public void onSuccess(JSONObject results) {
                try {
                    if (results.has("push")) {
                        JSONObject pushResult = results.getJSONObject("push");

                        if (pushResult.has("success")) {
                            boolean isPushSuccess = results.getJSONObject("push").getBoolean("success");
                            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for push status: " + isPushSuccess);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(OneSignal.ExternalIdError error) {
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with error: " + error.toString());
            }
        });


        // getIdToken(true) forces a fresh token rather than a cached one. HomeLoginTask runs on
        // its own thread because it must not block the main thread. The failure branch shows a
        // toast and dismisses the loading dialog shown above.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            new Thread(new HomeLoginTask(HomeActivity.this,idToken)).start();
                        } else {
                            Toast.makeText(HomeActivity.this,String.valueOf(task.getException()), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    }
                });




        // Both lists are created before the adapter, so taskAdapter and onItemClick share the same
        // tasks instance.
        tasks = new ArrayList<>();
        pendingTasks=new ArrayList<>();
        recyclerView = findViewById(R.id.rv_task);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        taskAdapter = new TaskAdapter(this, tasks);
        taskAdapter.setListener(this);
        recyclerView.setAdapter(taskAdapter);
        // Stays attached to the Values node, so ShortOfferListener2 runs on every change there.
        FirebaseDatabase.getInstance().getReference().child("Values").addValueEventListener(new ShortOfferListener2(this));

        // The uid is sent as the request UUID, with rewardMode and releaseMode on. onResume
        // repeats this call with the same parameters.
        Pollfish.initWith(HomeActivity.this,new
                Params.Builder("YOUR_POLLFISH_API_KEY").requestUUID(user.getUid()).releaseMode(true).rewardMode(true).build());
        taskTab=findViewById(R.id.task_tab);
        surveyTab=findViewById(R.id.survey_tab);
        referPage=findViewById(R.id.referpage);
        walletPage=findViewById(R.id.walletpage);
        gamePage=findViewById(R.id.gamepage);
        taskTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows the dialog again and starts another DailyBonusTask thread. Taps
                // are not debounced.
                loadTasks(HomeActivity.this);
            }
        });
        referPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, InviteActivity.class);
                startActivity(intent);
            }
        });
        gamePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, ChallengesActivity.class);
                startActivity(intent);
            }
        });
        walletPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, RedeemActivity.class);
                startActivity(intent);
            }
        });
        surveyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the survey only when Pollfish reports one present. Otherwise it shows an
                // Ok dialog whose click is handled by AdDialogClickListener.
                if (Pollfish.isPollfishPresent())
                    Pollfish.show();
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setMessage("Survey is not Available. Please try after sometime.");
                    builder.setPositiveButton("Ok", new AdDialogClickListener(HomeActivity.this));
                    builder.show();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so on a fresh start
        // Pollfish is set up twice.
        final Params params = new Params.Builder("YOUR_POLLFISH_API_KEY").requestUUID(user.getUid()).releaseMode(true).rewardMode(true).build();
        Pollfish.initWith(HomeActivity.this, params);
        // Block use while a VPN-like network interface is up
        boolean isVpnConnected = false;
        try {
            String ifaceName = "";
            // Checks each up interface's name for tun, ppp or pptp. For example, an up interface
            // named tun0 sets the flag and stops the loop.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    ifaceName = networkInterface.getName();
                if (ifaceName.contains("tun") || ifaceName.contains("ppp") || ifaceName.contains("pptp")) {
                    isVpnConnected = true;
                    break;
                }
            }
        } catch (SocketException e) {
            // If the interface list cannot be read, the flag stays false and the screen stays
            // usable.
            e.printStackTrace();
        }
        if(isVpnConnected){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Warning");
            builder.setMessage("You have connected to VPN. Close it to use the app.");
            // With the dialog not cancelable and Ok calling finish(), the only way past this
            // dialog closes the screen.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Copies each field of the tapped task into extras for TaskDetailActivity. postion must be
        // a valid index into tasks.
        Intent detailIntent = new Intent(HomeActivity.this, TaskDetailActivity.class);
        // String.valueOf turns the id into a String whatever getAppId returns, so the detail
        // screen receives it as a string extra.
        detailIntent.putExtra("appid", String.valueOf(tasks.get(postion).getAppId()));
        detailIntent.putExtra("revenue", tasks.get(postion).getRevenue());
        detailIntent.putExtra("payout", tasks.get(postion).getPayout());
        detailIntent.putExtra("imageurl", tasks.get(postion).getAppImageUrl());
        detailIntent.putExtra("name", tasks.get(postion).getAppName());
        detailIntent.putExtra("reward", tasks.get(postion).getAppRewardAmount());
        detailIntent.putExtra("decription", tasks.get(postion).getEventdecription());
        detailIntent.putExtra("decription2", tasks.get(postion).getEventdecription2());
        detailIntent.putExtra("link", tasks.get(postion).getAppUrl());
        detailIntent.putExtra("shortdecription",tasks.get(postion).getAppDescription());
        detailIntent.putExtra("COK", cookie);
        startActivity(detailIntent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, the first back press only closes it. Otherwise an exit
        // confirmation appears.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("Are you sure you want to exit ?");
            builder.setIcon(R.drawable.ic_launcher);
            // The positive button is labelled No and only closes the dialog. The neutral Yes
            // button finishes the activity.
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.show();
        }
    }

    //survey code starts here
    @Override
    public void onPollfishClosed() {


    }

    @Override
    public void onPollfishOpened() {
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        // Posts an empty runnable, so an unavailable survey changes nothing on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
        // The dialog is built inside runOnUiThread, so it is created on the main thread whatever
        // thread delivers the callback. Start opens the survey with Pollfish.show().
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("Survey Offer");
                builder.setMessage("New survey is available.Complete it to earn coins!");
                builder.setPositiveButton("Start", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Pollfish.show();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onUserNotEligible() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HomeActivity.this,"Survey is not Available.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUserRejectedSurvey() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    protected void onDestroy() {

        // Dismisses the dialog before super.onDestroy, so the activity does not end with a window
        // still attached. Any exception from dismissing is swallowed.
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception ignored) {

        }

        super.onDestroy();

    }


    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        final Handler handler = new Handler();
        // The chosen screen or link opens 210 ms later, which lets the drawer close below begin
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (itemId ==R.id.nav_transcations ) {
                    final Intent transcationIntent = new Intent(HomeActivity.this, TranscationActivity.class);
                    startActivity(transcationIntent);
                }
                else if (itemId ==R.id.nav_History ) {
                    final Intent histIntent = new Intent(HomeActivity.this, HistoryActivity.class);
                    startActivity(histIntent);
                } else if (itemId == R.id.nav_privacy) {
                    // Catching ActivityNotFoundException means a device with no app for the link
                    // does nothing instead of crashing.
                    try {
                        Uri url = Uri.parse("https://appsite.example/privacypolicy");
                        Intent privacyIntent =
                                new Intent(Intent.ACTION_VIEW, url);
                        startActivity(privacyIntent);
                    }catch (ActivityNotFoundException e){}
                }
                else if (itemId == R.id.nav_help) {
                    try {
                        Intent helpIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        helpIntent.setData(Uri.parse("mailto:support@appsite.example"));
                        startActivity(helpIntent);
                    }catch (ActivityNotFoundException e){}
                }
                else if (itemId == R.id.nav_telegram) {
                    try {
                        Uri url = Uri.parse("https://t.me/example_channel");
                        Intent telegramIntent =
                                new Intent(Intent.ACTION_VIEW, url);

                        startActivity(telegramIntent);
                    }catch (ActivityNotFoundException e){}

                }

                else if (itemId == R.id.nav_rateus) {
                    // The store link is built from getPackageName(), so it points to whatever
                    // package this build runs as.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateUsIntent);

                }


            }
        }, 210);
        DrawerLayout drawer =findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unmarked as selected in the drawer.
        return false;
    }

    /**
     * Native getter for the top-level database node name that loadPersonData reads by uid.
     */
    public native String person();

    public native String api();

    /**
     * Native getter for the node name that checkCheckinStatus reads by uid.
     */
    public native String daily();

    @Override
    public void onAdLoaded(MaxAd ad)
    {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Load failures are only logged under the Applovin tag, and nothing here retries the load.
        Log.d("Applovin", String.valueOf(error));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad)
    {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
