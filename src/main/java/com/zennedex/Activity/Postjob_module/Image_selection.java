/*
 * Lets the user pick up to seven images through AlbumSelectActivity, opened from the action bar
 * plus item, and shows them in a three-column grid. The selection comes back in onActivityResult
 * under request code 2000. It replaces the public static images list, which outlives this
 * activity, and is passed to a new imageshow_adapter.
 */
package com.zennedex.Activity.Postjob_module;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.zennedex.Adapter.imageshow_adapter;
import com.zennedex.R;

import java.util.ArrayList;

public class Image_selection extends AppCompatActivity {
    RecyclerView recycler_view;
    private static final int SELECT_PICTURE = 100;
    private static final String TAG = "MainActivity";
    ImageView tes;
    /**
     * Static, so the last selection stays available after this activity finishes, until the next
     * selection replaces it.
     */
    public static ArrayList<Image> images = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post job");
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager( this,3));
        tes=(ImageView)findViewById(R.id.tes);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 matches the request code used in onOptionsItemSelected. A cancelled pick leaves the
        // previous images and grid unchanged.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            images =  data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }


            // A new adapter is set for each result, so the grid shows only the latest selection.
            imageshow_adapter adapter = new imageshow_adapter(images,this);
            recycler_view.setAdapter(adapter);
            return;
        }
    }

    /**
     * Looks up the file path in the media store's DATA column for contentUri, and returns null
     * when the query finds no row.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plus, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
            if (id == R.id.action_plus) {
                Intent intent = new Intent(  this, AlbumSelectActivity.class);
                // "limit" caps the number of images that can be picked at seven.
                intent.putExtra("limit", 7);
                startActivityForResult(intent, 2000);
                return true;
            }

        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
