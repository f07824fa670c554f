/*
 * Shows the redeem options screen and gates two fixed gift-card redemptions on the coin balance
 * and task count. onCreate shows a non-cancelable loading dialog and, one second later, attaches
 * RedeemInfoListener to the user's node under the key returned by person(). That listener receives
 * the activity; no other code here writes coins, completedTasks or requiredTasks, so while they
 * keep their initial 0 both gift options fall through to the insufficient points dialog. The first
 * option always opens RedeemPaytmActivity, and the other two open RedeemGPActivity with coin and
 * rupee extras or show a blocking dialog. An interstitial ad is loaded, reloaded after it is
 * hidden, and destroyed with the activity.
 */
package com.valrara.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.firebase.auth.FirebaseAuth;

public class RedeemActivity extends AppCompatActivity implements MaxAdListener {
    int coins = 0;
    int completedTasks = 0;
    /**
     * The gift options compare completedTasks against requiredTasks, and showTaskRequirementDialog
     * prints the difference. With both at 0 the task check passes.
     */
    int requiredTasks = 0;
    FirebaseAuth auth;
    com.google.firebase.auth.FirebaseUser user;
    /**
     * Not cancelable, so back presses and outside touches cannot close it; only a dismiss() call
     * does.
     */
    Dialog loadingDialog;
    LinearLayout paytmOption,gp10Option,gp50Option;
    private ImageView backButton;
    MaxInterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        getSupportActionBar().hide();
        loadingDialog = new Dialog(RedeemActivity.this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        loadingDialog.show();

        // The listener is attached after a 1000 ms delay on the main thread, and only if a user
        // was signed in when onCreate read getCurrentUser.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (user != null) {
                    String userid = user.getUid();
                    // addValueEventListener keeps delivering every later change to this node while
                    // it stays registered, not only the first snapshot.
                    com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child(person()).child(userid).addValueEventListener(new RedeemInfoListener(RedeemActivity.this));
                }
            }
        }, 1000);
        paytmOption = findViewById(R.id.PAYTM5);
        gp10Option = findViewById(R.id.GP10);
        gp50Option = findViewById(R.id.GP50);
        backButton = findViewById(R.id.back);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The init callback is empty, so nothing here waits for initialization; the interstitial
        // below is created and loaded straight away.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        });
        
        interstitialAd = new MaxInterstitialAd("YOUR_REDEEM_AD_UNIT_ID", this );
        // The activity itself is the listener, so the MaxAdListener methods below receive this
        // ad's events.
        interstitialAd.setListener( this );
        interstitialAd.loadAd();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        paytmOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedeemActivity.this, RedeemPaytmActivity.class);
                startActivity(intent);
            }
        });
        gp10Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the checks run and re-enabled on each of the three branches, so
                // this handler never leaves the option disabled.
                gp10Option.setEnabled(false);
                // Example: coins 1200 with completedTasks 3 and requiredTasks 3 opens
                // RedeemGPActivity with coins 1000 and rupee 10. Coins 900 shows the insufficient
                // points dialog before the task count is checked.
                if (coins >= 1000) {
                    if (completedTasks >= requiredTasks) {
                        Intent intent = new Intent(RedeemActivity.this, RedeemGPActivity.class);
                        intent.putExtra("coins", 1000);
                        intent.putExtra("rupee", 10);
                        startActivity(intent);
                        gp10Option.setEnabled(true);
                    } else {
                        gp10Option.setEnabled(true);
                        showTaskRequirementDialog(RedeemActivity.this);
                    }
                } else {
                    gp10Option.setEnabled(true);
                    showInsufficientPointsDialog(RedeemActivity.this);
                }
            }
        });
        gp50Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gp50Option.setEnabled(false);
                // Same flow as the option above, with a 2000-coin threshold and extras coins 2000
                // and rupee 20.
                if (coins >= 2000) {
                    if (completedTasks >= requiredTasks) {
                        Intent intent = new Intent(RedeemActivity.this, RedeemGPActivity.class);
                        intent.putExtra("coins", 2000);
                        intent.putExtra("rupee", 20);
                        startActivity(intent);
                        gp50Option.setEnabled(true);
                    } else {
                        gp50Option.setEnabled(true);
                        showTaskRequirementDialog(RedeemActivity.this);
                    }
                } else {
                    gp50Option.setEnabled(true);
                    showInsufficientPointsDialog(RedeemActivity.this);
                }
            }
        });
    }

    /**
     * The count shown is requiredTasks minus completedTasks: 5 required and 2 completed gives
     * "Please complete 3 more task to redeem!". Its Ok button gets RedeemDialogClickListener.
     */
    static void showTaskRequirementDialog(RedeemActivity redeemActivity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(redeemActivity);
        builder.setMessage("Please complete " + (redeemActivity.requiredTasks - redeemActivity.completedTasks) + " more task to redeem!");
        builder.setPositiveButton("Ok", new RedeemDialogClickListener(redeemActivity));
        builder.show();
    }

    /**
     * Its Ok button uses RedeemAdClickListener, a different listener from the one in the task
     * dialog.
     */
    static void showInsufficientPointsDialog(RedeemActivity redeemActivity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(redeemActivity);
        builder.setMessage("You don't have Sufficient Points to Redeem.");
        builder.setPositiveButton("Ok", new RedeemAdClickListener(redeemActivity));
        builder.show();
    }

    static {
        // Loads the api-keys native library when the class is first initialized, before any native
        // method such as person() can be called.
        System.loadLibrary("api-keys");
    }

    /**
     * The value returned is used as the top-level database key under which the user's node is
     * read.
     */
    public native String person();

    @Override
    protected void onDestroy()
    {
        if(interstitialAd != null)
        {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        Log.d("Applovin", String.valueOf(error));
    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {

    }

    /**
     * Loads a fresh interstitial after the current one is hidden, so a loaded ad is kept on hand.
     */
    @Override
    public void onAdHidden(final MaxAd ad)
    {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) { }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

    public native String daily();
}
