/*
 * Collects the details of a cleaning job. Two horizontal pickers turn a zero-based index into
 * bedroom and bathroom labels, five image buttons toggle between plain and selected backgrounds,
 * and two text labels swap backgrounds to mark apartment or house. The continue button requires a
 * description, then writes the description and both picker labels to MyPrefs, opens
 * Postjob_activity and finishes this screen.
 */
package com.zennedex.Activity.Postjob_module;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.R;
import com.wefika.horizontalpicker.HorizontalPicker;

/**
 * The activity implements the picker callbacks itself so the bedroom picker can register it
 * directly; the bathroom picker uses anonymous listeners instead.
 */
public class post_job_cleaning extends AppCompatActivity implements HorizontalPicker.OnItemSelected,
HorizontalPicker.OnItemClicked{
TextView apartment_tv,house_tev;
    EditText cleanerneed_job;
    SharedPreferences preferences;
    Button contiue_job_clean;
    ImageView laundar_image,oven_image,cabinet_image,window_image,carpet_image;
 /**
  * There is one flag per image button, each starting false, so the first tap on a button shows its
  * selected image and the next tap flips it back.
  */
 boolean isPressed,isPressedoven_image,isPressedcabinet_image,isPressedwindow_image,isPressedcarpet_image;
    /**
     * Both start empty and stay empty until their picker reports a click or a selection, so
     * continuing without touching a picker stores an empty string.
     */
    String bed_str="",bath_str="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_job_cleaning);
        laundar_image=(ImageView)findViewById(R.id.laundar_image);
        oven_image=(ImageView)findViewById(R.id.oven_image);
        cabinet_image=(ImageView)findViewById(R.id.cabinet_image);
        window_image=(ImageView)findViewById(R.id.window_image);
        carpet_image=(ImageView)findViewById(R.id.carpet_image);
        apartment_tv=(TextView)findViewById(R.id.apartment_tv);
        house_tev=(TextView)findViewById(R.id.house_tev);
        cleanerneed_job=(EditText)findViewById(R.id.cleanerneed_job);
        contiue_job_clean=(Button)findViewById(R.id.contiue_job_clean);
        preferences  = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Each label's listener sets the backgrounds of both labels, so only one of them looks
        // chosen at a time.
        apartment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                house_tev.setBackgroundResource(R.mipmap.total_light);
                apartment_tv.setBackgroundResource( R.mipmap.hoourly_rate);
            }
        });

        house_tev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                house_tev.setBackgroundResource(R.mipmap.total);
                apartment_tv.setBackgroundResource( R.mipmap.hoourly_ratelight);
            }
        });
        HorizontalPicker picker = (HorizontalPicker) findViewById(R.id.picker);
       picker.setOnItemClickedListener(this);
        picker.setOnItemSelectedListener(this);

        final HorizontalPicker picker_bath = (HorizontalPicker) findViewById(R.id.picker_bath);
        picker_bath.setOnItemClickedListener(new HorizontalPicker.OnItemClicked() {
            @Override
            public void onItemClicked(int index) {
                // Indexes start at zero, so index 1 becomes "2 bathroom". Click and selection set
                // the same value, so either event alone is enough.
                int bath = index + 1;
                bath_str=bath + " bathroom";
            }
        });
        picker_bath.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                int bath = index + 1;
                bath_str=bath + " bathroom";
            }
        });


        laundar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag holds the state before this tap: true means the button was selected, so
                // the plain laundry image is restored, and then the flag flips.
                if (isPressed) {
                    v.setBackgroundResource(R.mipmap.laundry);

                } else {
                    v.setBackgroundResource(R.mipmap.laundry_selected);
                }
                isPressed = !isPressed;

            }
        });

        oven_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPressedoven_image) {
                    v.setBackgroundResource(R.mipmap.oven);

                } else {
                    v.setBackgroundResource(R.mipmap.oven_selected);
                }
                isPressedoven_image= !isPressedoven_image;
            }
        });

        cabinet_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPressedcabinet_image) {
                    v.setBackgroundResource(R.mipmap.cabinet);

                } else {
                    v.setBackgroundResource(R.mipmap.cabinet_selected);
                }
                isPressedcabinet_image= !isPressedcabinet_image;
            }
        });

        window_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPressedwindow_image) {
                    v.setBackgroundResource(R.mipmap.windows);

                } else {
                    v.setBackgroundResource(R.mipmap.windows_selected);
                }
                isPressedwindow_image = !isPressedwindow_image;

            }
        });

        carpet_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPressedcarpet_image) {
                    v.setBackgroundResource(R.mipmap.carpet);

                } else {
                    v.setBackgroundResource(R.mipmap.carpet_selected);
                }
                isPressedcarpet_image = !isPressedcarpet_image;

            }
        });

        contiue_job_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description puts an error on the field and stays on this screen; a
                // description of only spaces passes this check.
                if(cleanerneed_job.getText().toString().equals("")){
                    cleanerneed_job.setError("PLease a add some cleaner description.");
                }else{
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("descripatin", cleanerneed_job.getText().toString());

                    editor.putString("bed_value", bed_str);
                    editor.putString("bath_value", bath_str);

                    // commit writes synchronously, so the values are saved before the next
                    // activity starts.
                    editor.commit();

                    Intent detail = new Intent(post_job_cleaning.this, Postjob_activity.class);
                    startActivity(detail);
                    // Finishing removes this screen from the task's back stack, so pressing back
                    // on the post screen does not return here.
                    finish();
                }
            }
        });
    }

    /**
     * Bedroom picker callbacks: index 2 becomes "3 bedroom", and click and selection both write
     * the same label into bed_str.
     */
    @Override
    public void onItemClicked(int index) {
        int bed=index + 1;
        bed_str=bed + " bedroom";

    }

    @Override
    public void onItemSelected(int index) {
        int bed=index + 1;
        bed_str=bed + " bedroom";
    }
}
