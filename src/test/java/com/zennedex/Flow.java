package com.zennedex;

import android.content.Context;
import android.os.Looper;

import com.zennedex.Until.SessionManager;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the app's AsyncTasks in order, and reach the server stand-in as the app does. */
public final class Flow {

    private Flow() {
    }

    /** AsyncTasks then run their request on the calling thread; idle() delivers onPostExecute. */
    public static void syncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A multipart POST, as the app sends them: name, value, name, value ... */
    public static JSONObject post(String url, String... fields) throws Exception {
        MultipartEntity entity = new MultipartEntity();
        for (int i = 0; i < fields.length; i += 2) entity.addPart(fields[i], new StringBody(fields[i + 1]));
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
    }

    public static JSONObject get(String url) throws Exception {
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity()));
    }

    /** Registers a new user with a unique email and password "secret1"; returns {email, user id, token}. */
    public static String[] newUser(String firstName, String lastName) throws Exception {
        String email = firstName.toLowerCase() + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        String token = post("http://api.jobs.example/api/auth/register", "email", email, "password", "secret1")
                .getString("token");
        String id = new JSONObject(com.zennedex.Until.Utility.getInfo(token)).getString("user_id");
        post("http://api.taskapp.example/profile/create", "userId", id, "firstname", firstName, "lastname", lastName,
                "postjobs", "1", "becomefixer", "1", "suburb", "Richmond");
        return new String[]{email, id, token};
    }

    /** Stores the session as LoginActivty does after a login. */
    public static void signIn(Context context, String[] user) {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("tk_n", user[2]).putString("User_id", user[1]).putString("email_str", user[0]).commit();
        SessionManager session = new SessionManager(context);
        session.setLogin(true);
        session.setUserInfo(user[1], "", "", user[0], "", "", "");
    }
}
