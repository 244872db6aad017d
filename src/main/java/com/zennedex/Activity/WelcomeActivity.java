/*
 * Greets the user with the first name read from SessionManager and, on Continue, opens
 * MainActivity and closes itself. Both views are looked up in onCreate before the text is set and
 * the listener attached.
 */
package com.zennedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennedex.MainActivity;
import com.zennedex.R;
import com.zennedex.Until.SessionManager;

/**
 * Shown after the profile is created: greets the user by the first name just stored and leads
 * to the home screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    TextView welcome_text;

    Button welcome_continue_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        getSupportActionBar().setTitle("Welcome");

        welcome_text = (TextView) findViewById(R.id.welcome_text);

        welcome_continue_button = (Button) findViewById(R.id.welcome_continue_button);

        // The name is read once, when the screen is created, so the greeting shows the session
        // value of that moment.
        welcome_text.setText("Welcome, " + new SessionManager(getApplicationContext()).getFNAME() + "!");

        welcome_continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(main);
                // Finishing drops this screen from the back stack, so Back on the home screen does
                // not return to the greeting.
                finish();
            }
        });
    }
}
