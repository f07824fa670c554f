/*
 * First-run screen whose only action moves on to the sign-in screen.
 */
package com.valrara.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run screen shown when nobody is signed in. Its button leads to the sign-in screen.
 */
public class IntroSliderActivity extends AppCompatActivity {

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);
        // The action bar is hidden so that the layout fills the screen.
        getSupportActionBar().hide();
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IntroSliderActivity.this, LoginActivity.class));
                // finish() takes this screen off the back stack, so pressing Back on the sign-in
                // screen does not return here.
                finish();
            }
        });
    }
}
