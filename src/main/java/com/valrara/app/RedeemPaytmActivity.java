/*
 * Collects an amount and a phone number, checks the balance at 100 coins per unit of amount, and
 * starts the payout flow on a background thread. onCreate attaches UserInfoListener to the user's
 * node under person(), builds orderId once from the current date and time, and loads an
 * interstitial ad. On a valid submit it forces a fresh Firebase ID token and starts
 * SessionLoginTask with the token, requiredCoins, amount and number. PaytmPayoutTask and
 * PaytmAutoRequestTask later read user, orderId and api() from this activity.
 */
package com.valrara.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RedeemPaytmActivity extends AppCompatActivity implements MaxAdListener {
    /**
     * userCoins is compared with requiredCoins on submit; no code in this class assigns it after
     * its initial 0.
     */
    int userCoins = 0;
    /**
     * requiredCoins is recomputed on every submit click, while coins is used here only as the last
     * part of orderId.
     */
    int requiredCoins = 0, coins = 0;
    FirebaseAuth auth;
    com.google.firebase.auth.FirebaseUser user;
    Dialog loadingDialog;
    private EditText amountInput, paytmNumberInput;
    private ImageView backButton;
    LinearLayout submitButton;
    ProgressDialog progressDialog;
    /**
     * orderId is computed once in onCreate, so every payout request sent during one visit to this
     * screen carries the same id.
     */
    String orderId;
    private Calendar calendar;
    MaxInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeempaytm);
        getSupportActionBar().hide();
        loadingDialog = new Dialog(RedeemPaytmActivity.this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        loadingDialog.show();
        if (user != null) {
            String userid = user.getUid();
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child(person()).child(userid).addValueEventListener(new UserInfoListener(RedeemPaytmActivity.this));
        } else {
            loadingDialog.dismiss();
        }
        backButton = findViewById(R.id.back);
        submitButton = findViewById(R.id.submit);
        paytmNumberInput = findViewById(R.id.details);
        amountInput = findViewById(R.id.amount);
        TextView infoText = findViewById(R.id.redeeminfo);
        // Order id: year, zero-based month, day, HHmm and the coins value
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmm", Locale.getDefault());
        Date date = new Date();
        String strTime = sdfTime.format(date);
        // The parts are joined with no separators or padding, so a one-digit month or day gives a
        // shorter id. coins contributes whatever the field holds when onCreate runs.
        orderId = "" + year + month + day + strTime + coins;

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });

        interstitialAd = new MaxInterstitialAd("YOUR_PAYTM_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitButton.setClickable(false);
                // The amount text is parsed as an integer and multiplied by 100: "5" needs 500
                // coins, and an empty field needs 0.
                requiredCoins = amountInput.getText().toString().isEmpty() ? 0 : Integer.parseInt(amountInput.getText().toString()) * 100;
                // An empty amount yields 0, so the balance check passes and the empty field is
                // reported by the amount prompt below rather than as insufficient points.
                if (userCoins >= requiredCoins) {
                    // The number is checked before the amount, so with both fields empty only the
                    // number prompt appears. The two prompts use different Ok listeners.
                    if (paytmNumberInput.getText().toString().isEmpty()) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RedeemPaytmActivity.this);
                        builder.setMessage("Please, enter your paytm number account.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new PaytmAdRetryListener(RedeemPaytmActivity.this));
                        builder.show();
                    } else if (amountInput.getText().toString().isEmpty()) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RedeemPaytmActivity.this);
                        builder.setMessage("Please, enter the amount.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new ResetClickableListener(RedeemPaytmActivity.this));
                        builder.show();
                    } else {
                        String paytmNumber = paytmNumberInput.getText().toString();
                        String amount = amountInput.getText().toString();
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
                                    public void onComplete(Task<com.google.firebase.auth.GetTokenResult> task) {
                                        // Unlike RedeemGPActivity, the progress dialog appears
                                        // only after the token arrives, so on failure there is
                                        // none to dismiss. The button is made clickable again and
                                        // the exception text is shown in a toast.
                                        if (task.isSuccessful()) {
                                            String idToken = task.getResult().getToken();
                                            progressDialog = new ProgressDialog(RedeemPaytmActivity.this);
                                            progressDialog.setMessage("Please wait.....");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            // requiredCoins carries the coin cost computed at
                                            // click time, for example 500 for amount "5",
                                            // alongside the amount and number strings captured
                                            // then.
                                            Thread thread = new Thread(new SessionLoginTask(RedeemPaytmActivity.this, idToken, requiredCoins, amount,paytmNumber));
                                            thread.start();
                                        } else {
                                            submitButton.setClickable(true);
                                            Toast.makeText(RedeemPaytmActivity.this, String.valueOf(task.getException()), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                    }
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RedeemPaytmActivity.this);
                    builder.setMessage("You don't have Sufficient points to redeem.");
                    builder.setPositiveButton("Ok", new PaytmAdClickListener(RedeemPaytmActivity.this));
                    builder.show();
                }
            }
        });

    }

    static {
        // Loads the api-keys native library before person() or api() can be called.
        System.loadLibrary("api-keys");
    }

    public native String person();

    /**
     * The payout tasks append endpoint names such as paytmpayout directly to this value, without
     * adding a separator.
     */
    public native String api();

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy()
    {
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
        Log.d("TAG", "onAdDisplayed: Applovin ads is showing");
    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Loads a fresh interstitial after the current one closes, so one stays loaded.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) { }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
}
