// Stand-in for Facebook's GraphRequest: answers "me" from the account the token carries (the one typed on
// the stand-in sign-in screen), with the "fields" asked for (email, first_name, last_name) plus id.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Bundle parameters;
    private final Callback callback;

    /** httpMethod: only reads are answered here, so it is not looked at. */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, Object httpMethod, Callback callback) {
        this.token = token;
        this.path = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    /** Runs the request and delivers the answer on the main thread, as the real one does. */
    public void executeAsync() {
        final GraphResponse response = execute();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onCompleted(response);
                }
            });
        }
    }

    private GraphResponse execute() {
        if (!"me".equals(path)) return new GraphResponse(null, new FacebookException("Unknown path: " + path));
        if (token == null || token != LoginManager.getInstance().current) {
            return new GraphResponse(null, new FacebookException("No signed-in user"));
        }
        String f = parameters == null ? null : parameters.getString("fields");
        List<String> fields = Arrays.asList((f == null ? "email,first_name,last_name" : f).split(","));
        try {
            JSONObject me = new JSONObject().put("id", token.getUserId());
            if (fields.contains("email") && token.email != null && !token.email.isEmpty()) me.put("email", token.email);
            if (fields.contains("first_name")) me.put("first_name", token.firstName);
            if (fields.contains("last_name")) me.put("last_name", token.lastName);
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
