package com.zennedex.More_tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zennedex.Activity.Broswers.Add_bank_account;
import com.zennedex.Activity.Broswers.Billing_address;
import com.zennedex.R;

/**
 * Activity for the receive payment tab
 */
public class Recivce_paymen extends AppCompatActivity {
    /**
     * Textview for go to the bank account screen
     */
    TextView bank_account_recivce;

    /**
     * Textview for go to the billing address screen
     */

    TextView billing_adrres_revice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recivce_paymen);
        getSupportActionBar().hide();

        billing_adrres_revice = findViewById(R.id.billing_adrres_revice);
        bank_account_recivce = findViewById(R.id.bank_account_recivce);

        /*Click event for go to the Billing address activity*/
        billing_adrres_revice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent billing = new Intent(Recivce_paymen.this, Billing_address.class);
                startActivity(billing);
            }
        });

        /* Click event for go to the bank account activity*/

        bank_account_recivce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bank_account = new Intent(Recivce_paymen.this, Add_bank_account.class);
                startActivity(bank_account);
            }
        });

    }
}
