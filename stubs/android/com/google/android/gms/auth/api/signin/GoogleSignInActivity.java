// Stand-in for Google's account chooser: the user types an email and a name and taps Continue; the account
// is remembered as signed in (for silentSignIn) and returned to the caller for getSignInResultFromIntent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GoogleSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with Google");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText email = field(root, "Email"), name = field(root, "Name");
        Button go = new Button(this);
        go.setText("Continue");
        go.setTag("Continue");
        root.addView(go);
        go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoogleSignInAccount a = new GoogleSignInAccount(email.getText().toString().trim(),
                        name.getText().toString().trim());
                a.save(GoogleSignInActivity.this);
                setResult(RESULT_OK, new Intent().putExtra("email", a.getEmail()).putExtra("name", a.getDisplayName()));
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
