/*
 * A started service that, on each start command, checks whether the app's process is in the
 * foreground. Only when it is not does it fire onlinestatus, which posts the stored user id and a
 * fixed "0" segment to the online-status endpoint. The response is only printed. The service
 * returns mStartMode, which is never assigned and so stays 0, the value of
 * Service.START_STICKY_COMPATIBILITY.
 */
package com.zennedex.Until;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Online_service extends Service {
    int mStartMode;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is sent only when no foreground process lists this package. While the app is
        // visible, the start does nothing.
        if (isAppIsInBackground())
        {
            new onlinestatus().execute();
        }

        return mStartMode;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported and throws, so the service can only be used through
        // startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Starts from true and clears it on any foreground match. Above API 20 it scans running
     * processes of IMPORTANCE_FOREGROUND for one whose package list contains this app's package.
     * For example, with the app visible, its own process matches and the result is false.
     */
    private boolean isAppIsInBackground() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // On API 20 and lower, only the top task is requested, and the app counts as
            // foreground when that task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }


    private class onlinestatus extends AsyncTask<String, String, String> {
        ProgressDialog p;
        HttpPost httppost;
        HttpClient httpclient;
        HttpResponse response;
        File file;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
        }


        protected String doInBackground(String... args) {
            // The entity stays empty, because every value the server receives is carried in the
            // URL path.
            MultipartEntity reqEntity = new MultipartEntity();
            String message = System.currentTimeMillis() + ".png";
            Log.e("doinbackgroun", "start");

            try {
                httpclient = new DefaultHttpClient();
                // The path is the user id followed by the literal segment "0". An empty stored id
                // produces a double slash.
                httppost = new HttpPost("https://api.service.example/user/onlinestatus/" + new SessionManager(Online_service.this.getApplicationContext()).getUserId() + "/" + "0");
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                int serverResponseCode = response.getStatusLine().getStatusCode();
                // Only a 200 response body is read. Otherwise data stays null.
                if (serverResponseCode == 200) {
                    Log.e("data", " 0response");
                    HttpEntity resEntity = response.getEntity();
                    data = EntityUtils.toString(resEntity);

                    Log.e("jsondata", "social_login " + data.toString());
                } else {
                    Log.e("data", " 0else");
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }


            return data;
        }

        /**
         * Nothing besides printing acts on the result, so a failed request has no visible effect.
         */
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);


            System.out.println("responseee" + responseString);

        }


    }




}
