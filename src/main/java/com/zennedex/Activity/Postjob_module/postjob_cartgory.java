/*
 * Lets the user pick a job category before posting a job, and passes that choice to the next
 * screen through the "MyPrefs" shared preferences. Nine category images each write a fixed
 * category id, "Edit" = "no" and a "cleaning" flag, then open post_job_cleaning (one image) or
 * Postjob_activity (the rest). The tenth image runs the job_catgory background task instead. That
 * task GETs a category list, parses it into catgory_array, sets the static cathougr_id to "post"
 * and shows the list in a dialog through Catgoruy_adapter. onCreateView must run before any click,
 * because it binds every view and loads the preferences the listeners write to.
 */
package com.zennedex.Activity.Postjob_module;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennedex.Activity.Broswers.broswer_adapter.Catgoruy_adapter;
import com.zennedex.Activity.Model.Catgory_modal;
import com.zennedex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The onItemClick this class must provide for OnItemClickListener has an empty body, so item
 * clicks routed to the fragment itself do nothing.
 */
public class postjob_cartgory extends Fragment implements AdapterView.OnItemClickListener {
    View view;
    ImageView cleaning_imageView, assembly_imageView, home_repair, delivery_imageView,
            yard_work, removalists_imageView, pets_image, computer_it_imageView,
            automatic_image, moreimageView;
    ListView list;
    Dialog listDialog;
    Catgoruy_adapter adpter;
    /**
     * Filled by job_catgory.onPostExecute and handed to the adapter; it is cleared before each
     * refill, so repeated loads replace entries rather than append them.
     */
    ArrayList<Catgory_modal> catgory_array = new ArrayList<>();
    /**
     * Static, so once any instance loads the list and sets it to "post", the value holds for every
     * instance for the life of the process.
     */
    public static String cathougr_id = "";
    /**
     * Assigned in onCreateView; the click listeners dereference it, so they depend on that call
     * having run.
     */
    SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout parameters from the XML are not applied against a
        // container; the fragment system attaches the returned view itself.
        view = inflater.inflate(R.layout.post_job_catogry, null);

        cleaning_imageView = (ImageView) view.findViewById(R.id.cleaning_imageView);
        assembly_imageView = (ImageView) view.findViewById(R.id.assembly_imageView);
        home_repair = (ImageView) view.findViewById(R.id.home_repair);
        delivery_imageView = (ImageView) view.findViewById(R.id.delivery_imageView);
        yard_work = (ImageView) view.findViewById(R.id.yard_work);
        removalists_imageView = (ImageView) view.findViewById(R.id.removalists_imageView);
        pets_image = (ImageView) view.findViewById(R.id.pets_image);
        computer_it_imageView = (ImageView) view.findViewById(R.id.computer_it_imageView);
        automatic_image = (ImageView) view.findViewById(R.id.automatic_image);
        moreimageView = (ImageView) view.findViewById(R.id.moreimageView);
        // The next activities read the choice from this same file name and keys, so a rename here
        // must be matched there.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // Here commit() writes synchronously before startActivity, so "Catgory_id", "cleaning" =
        // "yes" and "Edit" = "no" are already stored when post_job_cleaning reads them.
        cleaning_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "135");
                editor.putString("cleaning", "yes");
                editor.putString("Edit", "no");
                editor.commit();
                Intent post = new Intent(getActivity(), post_job_cleaning.class);
                startActivity(post);
            }
        });
        // Each remaining listener repeats one pattern with its own id: it starts Postjob_activity,
        // then commits the id with "Edit" = "no" and "cleaning" = "no". Every listener writes the
        // same keys, so the last tap overwrites earlier choices. startActivity returns before the
        // new activity is created on this thread, so the commit still runs first.
        assembly_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "133");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        home_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "28");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        delivery_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "132");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        yard_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "123");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        removalists_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "39");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        pets_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "102");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        computer_it_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "82");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        automatic_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent post = new Intent(getActivity(), Postjob_activity.class);
                startActivity(post);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Catgory_id", "67");
                editor.putString("Edit", "no");
                editor.putString("cleaning", "no");
                editor.commit();
            }
        });
        // An AsyncTask instance may execute only once, so each tap creates a new job_catgory, and
        // each tap sends a new request.
        moreimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new job_catgory().execute();
            }
        });
        return view;
    }

    /**
     * Builds a fixed six-item list dialog titled "Animals". The item handler only copies the
     * chosen label into a local variable.
     */
    public void ShowAlertDialogWithListview() {
        List<String> mAnimals = new ArrayList<String>();
        mAnimals.add("Cat");
        mAnimals.add("Dog");
        mAnimals.add("Horse");
        mAnimals.add("Elephant");
        mAnimals.add("Rat");
        mAnimals.add("Lion");

        // The presized String array satisfies setItems, which takes a CharSequence array; the
        // array is final so the anonymous listener can index it.
        final CharSequence[] Animals = mAnimals.toArray(new String[mAnimals.size()]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Animals");
        dialogBuilder.setItems(Animals, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String selectedText = Animals[item].toString();
                    }
                })
        ;
        AlertDialog alertDialogObject = dialogBuilder.create();

        alertDialogObject.show();
    }

    /**
     * Runs the HTTP GET on a background thread in doInBackground, then builds the dialog in
     * onPostExecute on the main thread. The two steps communicate through the data field and the
     * return value.
     */
    private class job_catgory extends AsyncTask<String, String, String> implements AdapterView.OnItemClickListener {

        org.apache.http.client.methods.HttpPost httppost;
        org.apache.http.client.methods.HttpGet httpGet;
        org.apache.http.client.HttpClient httpclient;
        org.apache.http.HttpResponse response;
        /**
         * Declared but never assigned in the shown code, so no progress dialog appears while the
         * request runs.
         */
        ProgressDialog p;
        File file;
        /**
         * Holds the response body; it stays null when the status is not 200 or the request throws,
         * because each task instance is new.
         */
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            org.apache.http.entity.mime.MultipartEntity reqEntity = new MultipartEntity();
            String myFile = "";
            myFile = myFile + System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");
            try {

                try {
                    httpclient = new DefaultHttpClient();
                    // Uses the Apache HTTP client with a plain GET and no headers or parameters;
                    // the request runs on the background thread, off the main thread.
                    httpGet = new HttpGet("https://api.service-host.example/job/categories");

                    response = httpclient.execute(httpGet);


                    // Only a 200 response has its body read. Any other status is logged and leaves
                    // data null, which then fails parsing in onPostExecute.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Log.e("data", " 0response");
                        HttpEntity entity = response.getEntity();
                        data = EntityUtils.toString(entity);
                        Log.e("jsondata", "Singup " + data.toString());

                    } else {
                        Log.e("data", " 0else");
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } finally {

            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            System.out.println("responseee" + s);

            try {
                // Parses the field rather than s; both hold the same value, since doInBackground
                // returns data.
                JSONObject object = new JSONObject(data);
                // Expects a top-level object whose "data" array holds objects with string
                // "category_name" and "task_category_id". For example, a body whose "data" array
                // has one object with category_name "X" and task_category_id "5" yields one
                // Catgory_modal. A missing key makes getString throw, which the catch below
                // handles.
                JSONArray djob_data = object.getJSONArray("data");
                catgory_array.clear();
                for (int a = 0; a < djob_data.length(); a++) {
                    JSONObject category = djob_data.getJSONObject(a);

                    Catgory_modal catgory_modal = new Catgory_modal();

                    catgory_modal.setCategory_name(category.getString("category_name"));
                    catgory_modal.setTask_category_id(category.getString("task_category_id"));
                    catgory_array.add(catgory_modal);

                }
                // Reached only after every element has parsed, so a malformed response leaves the
                // previous cathougr_id value in place.
                cathougr_id = "post";

                // Needs a live activity from getActivity(). If the fragment has detached while the
                // request ran, the resulting exception is caught below and no dialog appears.
                listDialog = new Dialog(getActivity());
                listDialog.setTitle("Select Item");
                LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.list_dialog, null, false);
                listDialog.setContentView(v);
                listDialog.setCancelable(true);
                // Looked up on the dialog, so this must follow setContentView; setHasFixedSize
                // tells RecyclerView that item changes will not resize the list itself.
                RecyclerView list = (RecyclerView) listDialog.findViewById(R.id.listview);
                list.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                list.setLayoutManager(layoutManager);
                adpter = new Catgoruy_adapter(catgory_array, getActivity());
                list.setAdapter(adpter);
                listDialog.show();
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }

        }

        /**
         * Shows an "Information" confirmation whose message appends the parent's toString().
         * Cancel dismisses the alert and also cancels listDialog, while OK only prints to standard
         * output.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Delete item " + parent)
                    .setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            System.out.println("OK CLICKED");
                        }
                    });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // listDialog is the fragment's field, so this closes whichever category dialog
                    // was built most recently.
                    listDialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            alert.setTitle("Information");
            alert.show();
        }
    }

    private void showdialog() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
