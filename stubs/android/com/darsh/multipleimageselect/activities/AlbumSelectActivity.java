// Stand-in for the multiple-image-select library's picker: lists the image files in the device's Pictures
// folder (one toggle row each), lets the user pick up to the "limit" extra (default 10), and "Done" returns
// RESULT_OK with the picked files as the "images" extra (ArrayList<Image>).
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumSelectActivity extends Activity {
    private final ArrayList<Image> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int limit = getIntent().getIntExtra("limit", 10);
        setTitle("Select images");
        LinearLayout root = new LinearLayout(this), list = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Done");
        done.setTag("Done");
        root.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
        // Lists files straight from the public Pictures folder, sorted by path; the real library
        // instead queries the device's media store and shows albums first.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null) files = new File[0];
        Arrays.sort(files);
        long id = 0;
        for (File f : files) {
            if (!f.isFile() || !f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) continue;
            final Image image = new Image(id++, f.getName(), f.getAbsolutePath(), false);
            CheckBox row = new CheckBox(this);
            row.setText(image.name);
            row.setTag(image.name);
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton b, boolean on) {
                    if (on == image.isSelected) return;
                    if (on && picked.size() >= limit) {
                        Toast.makeText(AlbumSelectActivity.this, "You can select up to " + limit + " images",
                                Toast.LENGTH_SHORT).show();
                        b.setChecked(false);
                        return;
                    }
                    image.isSelected = on;
                    if (on) picked.add(image); else picked.remove(image);
                }
            });
            list.addView(row);
        }
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
                finish();
            }
        });
        setContentView(root);
    }
}
