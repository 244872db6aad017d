/*
 * Shows an entry menu with two buttons. A single click handler routes each tap by view id, opening
 * either the signup screen or the login screen, and the menu stays on the back stack.
 */
package com.zennedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zennedex.R;

public class Login_signupmenu extends AppCompatActivity implements View.OnClickListener{

    Button Menu_signup,Menu_signin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signupmenu);

        // Hides the action bar, so this screen has no title or home arrow.
        getSupportActionBar().hide();

        /*declair all the values of buttons*/

        Menu_signup=(Button)findViewById(R.id.menu_signup_button);

        Menu_signin=(Button)findViewById(R.id.menu_signin_button);


        /*set on click listener*/

        Menu_signin.setOnClickListener(this);

        Menu_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id=v.getId();

        // Only the two button ids are handled; a tap on any other view with this listener does
        // nothing.
        switch (id){

            case R.id.menu_signup_button:

                /*add activity to signup page */
                Intent signup=new Intent(this,Signup_activity.class);

                startActivity(signup);

                break;

            // Opens LoginActivty without finishing this menu, so back from the login screen
            // returns here.
            case R.id.menu_signin_button:

                /*add activity to signin page */
                Intent sign=new Intent(this,LoginActivty.class);

                startActivity(sign);

                break;
        }

    }
}
