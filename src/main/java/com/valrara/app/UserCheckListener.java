package com.valrara.app;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

/**
 * Database callback for the signed-in user's record. The result of dataSnapshot.exists() decides the
 * next step: the home screen, or the registration path below.
 */
class UserCheckListener implements ValueEventListener {

    final LoginActivity activity;
    final FirebaseUser user;

    UserCheckListener(LoginActivity activity, FirebaseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

        // A read failure only shows a toast. The login flow does not go on from here.
        Toast.makeText(activity,databaseError.getMessage(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        if (dataSnapshot.exists()) {

            UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
            LoginActivity.goToHome(activity);

        }
        else {

            // No user record yet: fetch a fresh ID token and send it to the backend on a worker thread
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<com.google.firebase.auth.GetTokenResult> task) {

                    if (task.isSuccessful()) {
                        String idToken = task.getResult().getToken();
                        // Registration goes to a new thread so its network call stays off the main
                        // thread. The fresh token and the same user are passed along.
                        new Thread(new RegisterRequestTask(activity,idToken,user)).start();

                    }

                    else {
                        // String.valueOf gives the text "null" when the task carries no exception.
                        Toast.makeText(activity,String.valueOf(task.getException()),Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }

    }
}
