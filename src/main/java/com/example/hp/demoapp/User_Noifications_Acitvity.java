/*
 * Shows the signed-in user's notifications and lets each one be deleted. onCreate builds and shows
 * a transparent loader, checks connectivity and calls loadNotifications. That call sends the user
 * id stored by UserSessionManager and, on a non-empty reply, sets a NotificationAdapter. Each
 * row's delete label shows the loader and calls notyDelete, and its non-empty reply triggers
 * loadNotifications again, so the list is rebuilt from the server's answer. The shared
 * progressDialog field is dismissed by each callback path or handed on to loadNotifications.
 */
package com.example.hp.demoapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class User_Noifications_Acitvity extends AppCompatActivity {
    private static final String TAG = "Error";
    ListView grid_service;
    AlertDialog.Builder mBuilder;
    AlertDialog progressDialog;
    UserSessionManager session;
    TextView text;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses its own layout, but the ids grid_service and text are looked up the same way as on
        // the request screen.
        setContentView(R.layout.activity_user__noifications__acitvity2);
        Window window = getWindow();

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        session = new UserSessionManager(this);
        mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.loader, null);
        mBuilder.setView(mView);
        progressDialog = mBuilder.create();
        // A transparent window background hides the dialog frame, so only the loader view is
        // visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        grid_service = findViewById(R.id.grid_service);
        text = findViewById(R.id.text);

        // Shown before the connectivity check. When offline it is dismissed at once and no request
        // is sent.
        progressDialog.show();
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            loadNotifications();
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A fresh UserSessionManager reads the id from the same preferences file, so it gives the same
     * value the session field would.
     */
    public void loadNotifications() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<Noty_GetSet>> call = apiService.getnotification(new UserSessionManager(this).getUserId());
        call.enqueue(new Callback<ArrayList<Noty_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<Noty_GetSet>> call, Response<ArrayList<Noty_GetSet>> response) {
                // Dismissed first, so every onResponse branch clears the loader.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().size() <=0) {

                            // An empty reply closes the screen. A delete that removes the last
                            // notification therefore ends here through the reload.
                            finish();
                            Toast.makeText(User_Noifications_Acitvity.this, "No data Found !!", Toast.LENGTH_SHORT).show();

                    } else {
                        // A new adapter replaces the old one, so rows deleted on the server
                        // disappear after the reload.
                        grid_service.setAdapter(new NotificationAdapter(response.body()));
                    }

                    Log.i(TAG, "Number of movies received: complete");
                    Log.i(TAG, "Number of movies received: " + response.toString());
                    Log.i(TAG, "Number of movies received: " + String.valueOf(response.body().size()));

                } else {
                    // A non-2xx reply only shows a toast, and the current rows stay.
                    Toast.makeText(User_Noifications_Acitvity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Noty_GetSet>> call, Throwable t) {
                Log.i(TAG, t.toString());
                // A failure hides the list and shows the text view in its place.
                text.setVisibility(View.VISIBLE);
                grid_service.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Keeps the reply list by reference. Its size drives getCount, and each row reads its fields
     * from it by position.
     */
    public class NotificationAdapter extends BaseAdapter {
        ArrayList<Noty_GetSet> list;

        public NotificationAdapter(ArrayList<Noty_GetSet> list) {
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so each delete listener
         * keeps its own position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rv = inflater.inflate(R.layout.notify, null);

            TextView desc = rv.findViewById(R.id.desc);
            TextView time = rv.findViewById(R.id.time);
            TextView delete = rv.findViewById(R.id.delete);
            LinearLayout layout = rv.findViewById(R.id.trans);
            TextView date = rv.findViewById(R.id.date);
            TextView artist = rv.findViewById(R.id.artist);

            // The title goes into the view with id artist and the message into desc.
            artist.setText(list.get(position).getTitle());
            desc.setText(list.get(position).getMessage());


            time.setText("Date : " + list.get(position).getTime());
            // The progress dialog is shown here because notyDelete, unlike sendAction in
            // Request_Acitvity, does not show it itself.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    // The id is read from the adapter's list when the label is tapped, so it
                    // belongs to the row that was touched.
                    notyDelete(list.get(position).getId());
                }
            });

            return rv;
        }

    }

    /**
     * Deletes one notification by id. A non-empty reply reloads the list through
     * loadNotifications. An empty reply only shows a toast, and the adapter keeps its current rows.
     */
    public void notyDelete(String id) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Log.i("Id", id);
        Call<ArrayList<Noty_GetSet>> call = apiService.getDeleteNoty(id);
        call.enqueue(new Callback<ArrayList<Noty_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<Noty_GetSet>> call, Response<ArrayList<Noty_GetSet>> response) {
                // This branch returns before any reload, so it dismisses the loader itself.
                if (!response.isSuccessful()) {
                    progressDialog.dismiss();
                    Toast.makeText(User_Noifications_Acitvity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().size() <=0) {
                    progressDialog.dismiss();
                    Toast.makeText(User_Noifications_Acitvity.this, "No data Found !!", Toast.LENGTH_SHORT).show();

                } else {
                    // The loader stays up while loadNotifications runs, and that method's
                    // callbacks dismiss it.
                    progressDialog.show();
                    loadNotifications();
                }

                Log.i(TAG, "Number of movies received: complete");
                Log.i(TAG, "Number of movies received: " + response.toString());
                Log.i(TAG, "Number of movies received: " + String.valueOf(response.body().size()));
            }

            @Override
            public void onFailure(Call<ArrayList<Noty_GetSet>> call, Throwable t) {
                // Only logs the error and clears the loader, and the deleted row stays on screen.
                Log.i(TAG, t.toString());

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Has the View-argument form that an onClick attribute in a layout needs, and it just closes
     * the screen.
     */
    public void finish(View v)
    {
    finish();
    }

}
