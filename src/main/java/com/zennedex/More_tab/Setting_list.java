package com.zennedex.More_tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennedex.Activity.Broswers.Mobile_verification;
import com.zennedex.R;

/**
 * Activity display the list of settings
 * Account
 * Notifcation
 * Change password
 * Mbile verifcaiton
 */
public class Setting_list extends AppCompatActivity {
    /**
     * Listview for display the data
     */
    ListView list_setting_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list2);
        getSupportActionBar().setTitle("Setting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list_setting_tab = findViewById(R.id.list_setting_tab);

        String[] values = new String[]{
                "Account",
                "Notification Setting",
                "Change Password",
                "Mobile Verification"};

        // Define a new Adapter
        // First parameter - Context
        // Second parameter - Layout for the row
        // Third parameter - ID of the TextView to which the data is written
        // Forth - the Array of data

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        // Assign adapter to ListView
        list_setting_tab.setAdapter(adapter);


// ListView Item Click Listener
        list_setting_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ListView Clicked item value
                String itemValue = (String) list_setting_tab.getItemAtPosition(position);

                if (itemValue.equalsIgnoreCase("Account")) {
                    Intent account = new Intent(Setting_list.this, Edt_account_setting.class);
                    startActivity(account);

                } else if (itemValue.equalsIgnoreCase("Notification Setting")) {
                    Intent notification_settings = new Intent(Setting_list.this, Notification_setting_screen.class);
                    startActivity(notification_settings);

                } else if (itemValue.equalsIgnoreCase("Change Password")) {
                    Intent change_password = new Intent(Setting_list.this, Change_password.class);
                    startActivity(change_password);

                } else {
                    Intent mobile_verification = new Intent(Setting_list.this, Mobile_verification.class);
                    startActivity(mobile_verification);

                }

            }

        });


    }

    /**
     * Action bar click event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
