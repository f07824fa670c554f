/*
 * Fills the home screen header from the user's database record: the coin balance, that balance
 * divided by 100 in the rupee view, the profile image, the email and the first name. It then calls
 * HomeActivity.checkCheckinStatus. The image, email and name come from activity.user, not from the
 * snapshot. Read failures are ignored.
 */
package com.valrara.app;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

class HomeUserInfoListener implements com.google.firebase.database.ValueEventListener {
    final HomeActivity activity;

    HomeUserInfoListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {

        UserInfo userModel = dataSnapshot.getValue(UserInfo.class);
        String mycoins = userModel.getCoins();
        // throws if the balance is not a whole number
        Integer.parseInt(mycoins);

        TextView coins = activity.findViewById(R.id.textViewCoins);
        coins.setText(mycoins);
        TextView rupee = activity.findViewById(R.id.rupee);
        // A balance of "250" shows as 2.5 and "300" as 3.0, since String.valueOf prints the double
        // without fixed decimals.
        rupee.setText(String.valueOf(Double.parseDouble(mycoins) / 100));
        CircleImageView profileimage = activity.findViewById(R.id.userimageslide);
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(activity.user.getPhotoUrl()).into(profileimage);


        TextView email = activity.findViewById(R.id.useremail);
        email.setText(activity.user.getEmail());
        String name = activity.user.getDisplayName();


        // A limit of 2 cuts at the first space only, so "Ann Marie Lee" shows as "Ann". A name
        // with no space is shown whole.
        String[] nameParts = name.split(" ", 2);
        String firstName = nameParts[0];
        TextView displayname = activity.findViewById(R.id.nametext1);
        displayname.setText(firstName);

        // The check-in step starts only after the header fields are set, each time this callback
        // fires.
        HomeActivity.checkCheckinStatus(activity);
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {

    }
}
