/*
 * Gathers a report on a lost or found person, together with the reporter's user id from the
 * session. It posts the report to lostfound using the picture and submit steps of
 * PhotoForm_Activity.
 */
package com.example.hp.demoapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;

/**
 * A visitor's lost and found report, with the fields that Request_Acitvity shows to the admins.
 */
public class LostFound_Activity extends PhotoForm_Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_found_);
    }

    /** Bound from the layout's send button. */
    public void send(View v) {
        // Only the person's name is checked. An empty or all-space name stops here with a toast
        // and sends no request.
        if (text(R.id.name_type).isEmpty()) {
            Toast.makeText(this, "Please enter the person's name", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The spinner's selected item text is sent as type, so the spinner's order decides the
        // word shown in the admins' list. The tests use positions 0 and 1.
        submit(apiService.getLostFound(new UserSessionManager(this).getUserId(), text(R.id.name_type),
                ((Spinner) findViewById(R.id.type)).getSelectedItem().toString(), text(R.id.age),
                text(R.id.name), text(R.id.mobile), text(R.id.address), text(R.id.paddress),
                text(R.id.description), image));
    }
}
