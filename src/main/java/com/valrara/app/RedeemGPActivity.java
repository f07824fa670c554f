/*
 * Redeems a gift card worth the coin and rupee amounts passed in by RedeemActivity, using an email
 * address the user types. onCreate reads the coins and rupee extras, shows a loading dialog and
 * attaches RedeemGPCoinsListener to the user's node under person(). On submit, userCoins is
 * compared with coinsRequired. A valid submit shows a progress dialog, forces a fresh Firebase ID
 * token and starts IdTokenLoginRunnable on a background thread with the token, both amounts and
 * the email. showMessage lets background code post ErrorDialogTask back onto the UI thread.
 */
package com.valrara.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class RedeemGPActivity extends AppCompatActivity {
    /**
     * No code in this class assigns userCoins after its initial 0, so while it stays 0 any
     * positive coinsRequired leads to the insufficient points dialog.
     */
    int userCoins = 0, googleGiftCard;
    int coinsRequired = 0, rupees;
    FirebaseAuth auth;
    com.google.firebase.auth.FirebaseUser user;
    Dialog loadingDialog;
    EditText detailsInput;
    TextView infoText;
    private ImageView backButton;
    LinearLayout submitButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemgp);
        getSupportActionBar().hide();
        // Missing extras default to 0. With coinsRequired at 0 the balance check always passes,
        // and the info text reads "Rs. 0 to Gift Card".
        coinsRequired = getIntent().getIntExtra("coins",0);
        rupees = getIntent().getIntExtra("rupee",0);
        loadingDialog = new Dialog(RedeemGPActivity.this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        loadingDialog.show();
        // With no signed-in user, the loading dialog is dismissed at once and no listener is
        // attached.
        if (user != null) {
            String userid = user.getUid();
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child(person()).child(userid).addValueEventListener(new RedeemGPCoinsListener(this));
        } else {
            loadingDialog.dismiss();
        }
        backButton = findViewById(R.id.back);
        submitButton = findViewById(R.id.submit);
        detailsInput = findViewById(R.id.details);
        infoText=findViewById(R.id.redeeminfo);
        infoText.setText("Rs. "+rupees+" to Gift Card");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // From here on the button ignores clicks. In this handler only the token-failure
                // branch makes it clickable again; every other path leaves it unclickable.
                submitButton.setClickable(false);
                if(userCoins>=coinsRequired)
                {
                    // Only an empty string is rejected, so whitespace-only text is accepted and
                    // sent as the email.
                    if(detailsInput.getText().toString().isEmpty())
                    {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RedeemGPActivity.this);
                        builder.setMessage("Please, enter your email account!");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new GiftCardDialogCancelListener(RedeemGPActivity.this));
                        builder.show();
                    }
                    else
                    {
                        String  email = detailsInput.getText().toString();
                        // The progress dialog opens before the token request, so it covers the
                        // token wait as well as the background call, and the failure branch must
                        // dismiss it.
                        progressDialog = new ProgressDialog(RedeemGPActivity.this);
                        progressDialog.setMessage("Please wait.....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // getIdToken(true) forces a refresh instead of returning the cached token.
                        // The completion callback runs on the main thread, so the network work is
                        // moved onto a new thread.
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.GetTokenResult>()
                                {
                                    public void onComplete(Task<com.google.firebase.auth.GetTokenResult> task)
                                    {
                                        if (task.isSuccessful())
                                        {
                                            String idToken = task.getResult().getToken();
                                            // The email is the string captured at click time, so
                                            // later edits to the field do not change this request.
                                            Thread thread = new Thread(new IdTokenLoginRunnable(RedeemGPActivity.this,idToken,coinsRequired,rupees,email));
                                            thread.start();
                                        }
                                        else
                                        {
                                            progressDialog.dismiss();
                                            submitButton.setClickable(true);
                                            Toast.makeText(RedeemGPActivity.this,String.valueOf(task.getException()),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                }
                else
                {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RedeemGPActivity.this);
                    builder.setMessage("You don't have Sufficient points to redeem.");
                    builder.setPositiveButton("Ok", new GiftCardDialogListener(RedeemGPActivity.this));
                    builder.show();
                }
            }
        });

    }
    /**
     * Can be called from a background thread, because the dialog task is handed to runOnUiThread.
     */
    static void showMessage(RedeemGPActivity activity, String message) {
        activity.runOnUiThread(new ErrorDialogTask(activity, message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
     static{System.loadLibrary("api-keys");}
    /**
     * person(), all() and api() come from the api-keys library loaded in the static block above;
     * person() names the database node read in onCreate.
     */
    public native String person();
    public native String all();
    public native String api();
}
