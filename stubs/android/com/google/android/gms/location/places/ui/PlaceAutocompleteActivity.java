// Stand-in for the Places autocomplete screen: the user types a place's name, address, latitude and longitude
// and taps "Use this place"; PlaceAutocomplete.getPlace reads it from the result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlaceAutocompleteActivity extends Activity {
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search a place");
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = field("Name"), address = field("Address"), lat = field("Latitude"), lng = field("Longitude");
        int num = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        lat.setInputType(num);
        lng.setInputType(num);
        Button use = new Button(this);
        use.setText("Use this place");
        use.setTag("Use this place");
        root.addView(use);
        use.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Double la = number(lat, 90), lo = number(lng, 180);
                // Both fields are parsed first, so each bad coordinate shows its own error, and
                // the screen stays open until both are valid.
                if (la == null || lo == null) return;
                setResult(RESULT_OK, new Intent().putExtra("name", name.getText().toString().trim())
                        .putExtra("address", address.getText().toString().trim())
                        .putExtra("latitude", la.doubleValue()).putExtra("longitude", lo.doubleValue()));
                finish();
            }
        });
        setContentView(root);
    }

    /** The field's number, or null (with an error shown) when it is not a coordinate within +-max. */
    private Double number(EditText e, double max) {
        try {
            double d = Double.parseDouble(e.getText().toString().trim());
            if (Math.abs(d) <= max) return d;
        } catch (NumberFormatException ignored) {
        }
        // The bound prints as a whole number, so a max of 90 gives "Enter a number between -90 and
        // 90".
        e.setError("Enter a number between -" + (int) max + " and " + (int) max);
        return null;
    }

    private EditText field(String hint) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setTag(hint);
        e.setSingleLine(true);
        root.addView(e);
        return e;
    }
}
