/*
 * Runs when the sign-in task completes. On success it takes activity.firebaseAuth.getCurrentUser() as the
 * current user and, if that is not null, starts a database read on the user's "coins" entry. That
 * read is built from activity.person() and the user's getUid() id and handled by UserCheckListener. A
 * failed task or a null user ends here without any message.
 */
package com.valrara.app;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class LoginCompleteListener implements OnCompleteListener<Object> {
    final LoginActivity activity;

    LoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Object> task) {
        if (task.isSuccessful()) {
            com.google.firebase.auth.FirebaseUser currentUser = activity.firebaseAuth.getCurrentUser();

            if (currentUser != null) {
                String userid = currentUser.getUid();
                // UserCheckListener receives both the activity and the user, so it does not have
                // to fetch the user again.
                com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child(activity.person()).child(userid).orderByChild("coins").addListenerForSingleValueEvent(new UserCheckListener(activity, currentUser));
            }
        }
    }
}
