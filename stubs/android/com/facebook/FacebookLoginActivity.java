// Stand-in for Facebook's sign-in screen: the user types an email, first and last name and taps Continue;
// the account goes back to the caller, where CallbackManager.onActivityResult hands it to the login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FacebookLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Log in with Facebook");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText email = field(root, "Email"), first = field(root, "First name"), last = field(root, "Last name");
        Button go = new Button(this);
        go.setText("Continue");
        go.setTag("Continue");
        root.addView(go);
        go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("email", email.getText().toString().trim())
                        .putExtra("first_name", first.getText().toString().trim())
                        .putExtra("last_name", last.getText().toString().trim()));
                finish();
            }
        });
        setContentView(root);
    }

    private EditText field(LinearLayout root, String hint) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setTag(hint);
        e.setSingleLine(true);
        root.addView(e);
        return e;
    }
}
