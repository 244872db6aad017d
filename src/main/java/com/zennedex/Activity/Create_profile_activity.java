/*
 * Collects a first name, last name, a choice to post and/or complete jobs, and a suburb picked
 * from Google Places autocomplete. It sends them with the stored user id as a multipart POST to a
 * profile-creation endpoint. The checkbox listeners and the autocomplete result write into
 * activity fields that the button handler validates and the background task reads, so all of them
 * must be set before the task runs. A JSON status of "401" only shows the server message; any
 * other status saves the user to SessionManager and offers a path to WelcomeActivity.
 */
package com.zennedex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennedex.R;
import com.zennedex.Until.SessionManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Create_profile_activity extends AppCompatActivity {


    EditText create_nameeditText,create_lastname_ed;
    Button get_started_button;
    /**
     * Copied from the two EditTexts when the button is pressed; the background task sends these
     * copies, not the live text.
     */
    String frist_name,last_name;

    /**
     * Empty until a place is chosen in autocomplete; onActivityResult sets it to the place
     * address, and while it is still empty the button handler refuses to submit.
     */
    String suburb="";
    CheckBox post_check,complete_check;
    // "0" unless the matching checkbox gets checked
    String post_job="0",comple_job="0";
    SharedPreferences preferences;
   /**
    * Read once in onCreate from the MyPrefs key User_id, empty if absent, and sent as the userId
    * part.
    */
   String user_id;
    /**
     * Shown by the button handler just before the task starts and dismissed in onPostExecute;
     * setCancelable(false) keeps the screen blocked while the request runs.
     */
    ProgressDialog progressDialog;

    TextView tv_suburb;

    /**
     * Request code that onActivityResult matches to recognise the autocomplete result.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Create Profile");

        get_started_button=(Button)findViewById(R.id.get_started_button);
        create_nameeditText=(EditText)findViewById(R.id.create_nameeditText);
        create_lastname_ed=(EditText)findViewById(R.id.create_lastname_ed);
        post_check=(CheckBox)findViewById(R.id._post_checkBox);
        complete_check=(CheckBox)findViewById(R.id.comple_check);


        // The same MyPrefs file is written again in onActivityResult to store the chosen address.
        preferences=getSharedPreferences("MyPrefs",MODE_PRIVATE);
        user_id=preferences.getString("User_id","");


        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);




        tv_suburb=(TextView)findViewById(R.id.suburb_field1);
        tv_suburb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();
            }
        });

        // Maps this checkbox to the string sent as the postjobs part.
        post_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (post_check.isChecked()){
                    post_job="1";
                }else {
                    post_job="0";
                }
            }
        });


       // Same mapping for the string sent as the becomefixer part.
       complete_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (complete_check.isChecked()){
                    comple_job="1";
                }else {
                    comple_job="0";
                }
            }
        });






        get_started_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                frist_name=create_nameeditText.getText().toString();
                last_name=create_lastname_ed.getText().toString();

                // Checks run in order and stop at the first failure: first name, last name, at
                // least one role checkbox, then suburb. Only when all pass is the request sent.
                // Empty means exactly "", so a name made only of spaces passes.
                if(frist_name.equals("")){
                    create_nameeditText.setError("Please enter a first name");
                    create_nameeditText.requestFocus();
                }else if(last_name.equals("")){
                    create_lastname_ed.setError("Please enter a last name");
                    create_lastname_ed.requestFocus();
                }else if(!post_check.isChecked() && !complete_check.isChecked()){
                    AlertDialog alertDialog = new AlertDialog.Builder(Create_profile_activity.this).create();
                    alertDialog.setTitle("Task Helper");
                    alertDialog.setMessage("Please select whether you would like to post or complete jobs");
                    alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }  else if(suburb.equals("")){
                    tv_suburb.setError("Please enter a suburb.");
                }else {
                    // The dialog goes up before execute so it covers the whole request;
                    // onPostExecute closes it.
                    progressDialog.show();
                    new forgot().execute();
                }

            }
        });

        
    }








    /**
     * Launches the full-screen Places autocomplete with a type filter; the pick comes back to
     * onActivityResult under REQUEST_CODE_AUTOCOMPLETE.
     */
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(1005)
                    .build();
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(typeFilter)
                    .build(this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

        }
    }

    /**
     * On RESULT_OK for the autocomplete request, the place address becomes suburb, is saved under
     * location_name in MyPrefs and is shown in tv_suburb. A cancelled pick leaves the previous
     * suburb unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i("dsf", "Place Selected: " + place.getName());
                Log.i("dsf", "Place Selected2: " + place.getAddress());
                // String.valueOf turns the CharSequence address into the string used both by
                // validation and by the suburb form part.
                suburb=String.valueOf(place.getAddress());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("location_name", suburb);
                // commit writes synchronously, so location_name is stored before the view updates.
                editor.commit();
                tv_suburb.setText(suburb);

                CharSequence attributions = place.getAttributions();
                if (!TextUtils.isEmpty(attributions)) {
               String   mAttribution= String.valueOf(Html.fromHtml(attributions.toString()));
                }
            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            PlaceAutocomplete.getStatus(this, data);
        }
    }







    /**
     * The up arrow closes the screen without sending anything.
     */
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }


























    /**
     * Runs the profile POST off the main thread and handles the reply back on it. Its inputs are
     * the enclosing activity's fields, and the data field carries the body from doInBackground to
     * onPostExecute.
     */
    private class forgot extends AsyncTask<String,String,String> {


        HttpClient httpclient;
        HttpPost httppost;
        String data;
        HttpResponse response;
        File file;
        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds a multipart body of six text parts and posts it. Only a 200 response has its body
         * read into data; any other status or an exception leaves data null, and that is what gets
         * returned.
         */
        @Override
        protected String doInBackground(String... params) {

            MultipartEntity reqEntity = new MultipartEntity();

            String mImageName = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun","start");


            // If a StringBody throws, the parts after it are not added, but the request is still
            // posted with the parts already present.
            try {
                reqEntity.addPart("firstname",new StringBody(frist_name));
                reqEntity.addPart("lastname",new StringBody(last_name));
                reqEntity.addPart("userId",new StringBody(user_id));
                reqEntity.addPart("postjobs",new StringBody(post_job));
                reqEntity.addPart("becomefixer",new StringBody(comple_job));
                reqEntity.addPart("suburb",new StringBody(suburb));




            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }


            try {
                httpclient=new DefaultHttpClient();
                httppost=new HttpPost("https://api.taskapp.example/profile/create");

                httppost.setEntity(reqEntity);


                // execute blocks until the server answers, which is why this runs in
                // doInBackground.
                response=httpclient.execute(httppost);
                if(response.getStatusLine().getStatusCode()==200){
                    Log.e("data"," 0response");
                    HttpEntity entity=response.getEntity();
                    data=EntityUtils.toString(entity);
                    Log.e("jsondata","social_login "+data.toString());

                }else{
                    Log.e("data"," 0else");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return data;
        }

        /**
         * Parsing uses the field data, which holds the same value as result because doInBackground
         * returns it.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("responseee"+result);

            try {
                // A body that is not JSON, or one without status or message, throws and falls to
                // the catch, which shows a retry toast.
                JSONObject jObj=new JSONObject(data);


                // Status is compared as a string. A reply of "401" only shows the server message
                // and stays on this screen, though login is still flagged true.
                if(jObj.getString("status").equals("401")){
                    SessionManager sessionManager=new SessionManager(getApplicationContext());
                    sessionManager.setLogin(true);
                    AlertDialog alertDialog = new AlertDialog.Builder(Create_profile_activity.this).create();
                    alertDialog.setTitle("Task Helper");
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }else {
                    // Any other status counts as success. Login is flagged, and the user id and
                    // names are saved with four fixed literal values. The OK button then opens
                    // WelcomeActivity without finishing this screen.
                    SessionManager sessionManager=new SessionManager(getApplicationContext());
                    sessionManager.setLogin(true);
                    sessionManager.setUserInfo(user_id, frist_name,
                            last_name, "ema","ddvfd","sds","dfg");

                    AlertDialog alertDialog = new AlertDialog.Builder(Create_profile_activity.this).create();
                    alertDialog.setTitle("Task Helper");
                    alertDialog.setMessage(jObj.getString("message"));
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Create_profile_activity.this, WelcomeActivity.class);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();


                }



            }catch (Exception e){
                progressDialog.dismiss();
                Log.e("Exception",""+e);
                Toast.makeText(Create_profile_activity.this, "Your profile could not be created. Please try again.", Toast.LENGTH_SHORT).show();

            }


        }




    }



}
