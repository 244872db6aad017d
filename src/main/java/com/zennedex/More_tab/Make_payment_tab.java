/*
 * Shows the payment screen with its action bar hidden, and tapping the add-card text opens
 * Add_card_details on top of it.
 */
package com.zennedex.More_tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Add_card_details;
import com.zennedex.R;

public class Make_payment_tab extends AppCompatActivity {
TextView add_card_paymenr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment_tab);
        getSupportActionBar().hide();
        add_card_paymenr =(TextView)findViewById(R.id.add_card_paymenr);
        add_card_paymenr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card screen is started without finishing this one, so pressing back on it
                // returns here.
                Intent card = new Intent(Make_payment_tab.this, Add_card_details.class);
                startActivity(card);
            }
        });
    }
}
