/*
 * Shows the fixed help layout and has no logic beyond inflating it.
 */
package com.example.hp.demoapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Help_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_);
    }
}
