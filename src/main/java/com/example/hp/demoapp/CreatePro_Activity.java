/*
 * Collects a title, description and date, plus an optional picture, and posts them to
 * create_program. The picture handling, network check and closing on success come from
 * PhotoForm_Activity.
 */
package com.example.hp.demoapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;

/**
 * An admin's new program, which Programs_Acitvity then lists.
 */
public class CreatePro_Activity extends PhotoForm_Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pro_);
    }

    /** Bound from the layout's send button. */
    public void send(View v) {
        // Only the title is required. The description and date may go out as empty strings, since
        // text() trims every entry.
        if (text(R.id.title).isEmpty()) {
            Toast.makeText(this, "Please enter the title", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // image is the Base64 text of the last picked picture, or empty if none was picked.
        submit(apiService.getCreatePro(text(R.id.title), text(R.id.description), text(R.id.date), image));
    }
}
