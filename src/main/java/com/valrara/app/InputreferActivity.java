/*
 * Lets a newly signed-in user enter a referral code or skip to the home screen. onCreate shows a
 * loading dialog and reads the user's record once through InputReferUserListener. Submit compares
 * the typed text with userReferCode, then fetches a fresh ID token and runs InputReferLoginTask on
 * a worker thread. The static helpers proceedToHome, startReferrerConnection and showFailure take
 * the activity so those listener and task classes can close the dialog, move on or report errors.
 * referrerClient is built in startReferrerConnection, and its connection results go to
 * InstallReferrerListener.
 */
package com.valrara.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.FirebaseDatabase;

public class InputreferActivity extends AppCompatActivity {

    EditText referCodeInput;
    Button submitButton;
    private Button skipButton;
    Dialog loadingDialog;
    String userReferCode="";
    private FirebaseAuth auth;
    private FirebaseUser user;
    InstallReferrerClient referrerClient;
    String referrer="";

    static {
        System.loadLibrary("api-keys");
    }

    public static final int defaultCode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputcode);
        getSupportActionBar().hide();
        referCodeInput=findViewById(R.id.inputrefercode);
        submitButton=findViewById(R.id.refercodesubmit);
        skipButton=findViewById(R.id.skip);
        auth=FirebaseAuth.getInstance();
        user=auth.getCurrentUser();

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        // Shown before the read starts. user.getUid() below assumes a signed-in user.
        loadingDialog.show();

        // One-shot read of this uid's node under person(). The loading dialog shown above stays up
        // until a path such as proceedToHome, startReferrerConnection or showFailure dismisses it.
        FirebaseDatabase.getInstance().getReference().child(person()).child(user.getUid()).addListenerForSingleValueEvent(new InputReferUserListener(this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to stop a double submit. The Ok buttons of the rejection and
                // failure dialogs, or a failed token fetch, re-enable it.
                submitButton.setClickable(false);
                submitButton.setEnabled(false);

                // The comparison is an exact equals, with no trimming and case-sensitive. If
                // userReferCode holds ABC12, typing ABC12 shows this dialog, while abc12 or "
                // ABC12" goes on to the token step.
                if(referCodeInput.getText().toString().equals(userReferCode)){
                    // Dismissing a dialog that is not showing has no effect, so this branch and
                    // the empty-input branch call it unconditionally.
                    loadingDialog.dismiss();
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(InputreferActivity.this);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("You have enter your Referral Code!");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                        }
                    });
                    alertDialog.show();
                }
                else if(!referCodeInput.getText().toString().equals("")){
                    // Reached by any non-empty text other than userReferCode, including
                    // whitespace-only input.
                    loadingDialog.show();

                    // A fresh token is fetched and InputReferLoginTask runs on a worker thread. On
                    // failure a toast appears, and the dialog and the button are released.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        String idToken = task.getResult().getToken();
                                        new Thread(new InputReferLoginTask(InputreferActivity.this,idToken)).start();
                                    } else {
                                        Toast.makeText(InputreferActivity.this,String.valueOf(task.getException()), Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                        submitButton.setClickable(true);
                                        submitButton.setEnabled(true);
                                    }
                                }
                            });


                }
                else {
                    loadingDialog.dismiss();
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(InputreferActivity.this);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Please enter the refer code!");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                        }
                    });
                    alertDialog.show();

                }
            }
        });


        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes home without submitting a code and without the install-referrer step.
                proceedToHome(InputreferActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without opening HomeActivity.
        finish();
    }

    static void proceedToHome(InputreferActivity activity) {
        // finish() before startActivity still starts the new screen, and it removes this one from
        // the back stack, so back from home does not return here.
        activity.loadingDialog.dismiss();
        activity.finish();
        Intent mainIntent = new Intent(activity, HomeActivity.class);
        activity.startActivity(mainIntent);
    }

    static void startReferrerConnection(InputreferActivity activity) {
        activity.loadingDialog.dismiss();
        // Builds a new client on each call and keeps it in referrerClient. The loading dialog is
        // closed before the connection starts.
        activity.referrerClient = InstallReferrerClient.newBuilder(activity).build();
        activity.referrerClient.startConnection(new InstallReferrerListener(activity));
    }

    /**
     * Closes the loading dialog and shows message; its Ok re-enables submit. Callers may be on a
     * worker thread.
     */
    static void showFailure(final InputreferActivity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingDialog.dismiss();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.submitButton.setClickable(true);
                        activity.submitButton.setEnabled(true);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Native getter for the database node name read by uid in onCreate.
     */
    public native String person();

    public native String api();



}
