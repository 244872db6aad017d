/*
 * Activity whose onCreate only calls the base class, so it sets no content view and holds no
 * state.
 */
package com.zennedex.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class jobs_list_offer_user extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
