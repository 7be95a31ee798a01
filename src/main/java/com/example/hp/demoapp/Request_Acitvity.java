/*
 * Lists requests fetched from the server and lets a user approve or deny pending ones. onCreate
 * builds a transparent loader dialog, shows it and, when connected, calls loadRequests. Its async
 * callback either closes the screen on an empty list or installs a RequestAdapter over the reply.
 * Tapping a pending row opens a dialog whose buttons call sendAction, and a non-empty reply there
 * calls loadRequests again, which replaces the adapter with the new rows. The one progressDialog
 * field is shared by all these paths, so each callback branch must dismiss it or hand it to a path
 * that does.
 */
package com.example.hp.demoapp;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Request_Acitvity extends AppCompatActivity {
    private static final String TAG = "Error";
    ListView grid_service;
    AlertDialog.Builder mBuilder;
    /**
     * Built once in onCreate and reused for every request. A second show while it is already
     * visible leaves it up, and any single dismiss clears it.
     */
    AlertDialog progressDialog;
    UserSessionManager session;
    TextView text;

    /**
     * The annotation records that setStatusBarColor, used below, needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user__noifications__acitvity);
        Window window = getWindow();

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        session = new UserSessionManager(this);
        mBuilder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies the container when setView
        // attaches it.
        View mView = getLayoutInflater().inflate(R.layout.loader, null);
        mBuilder.setView(mView);
        progressDialog = mBuilder.create();
        // A transparent window background hides the default dialog frame, so only the loader
        // layout is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        grid_service = findViewById(R.id.grid_service);
        text = findViewById(R.id.text);

        // Shown before the connectivity check so it covers the request. Every callback in
        // loadRequests dismisses it.
        progressDialog.show();
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            loadRequests();
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the full request list without passing a user id, unlike the notification screen,
     * which sends the session's id. enqueue runs the call off the main thread, and Retrofit on
     * Android delivers the callbacks back on it, so the callbacks may touch views directly.
     */
    public void loadRequests() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<Noty_GetSet>> call = apiService.getRequestlist();
        call.enqueue(new Callback<ArrayList<Noty_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<Noty_GetSet>> call, Response<ArrayList<Noty_GetSet>> response) {
                // Dismissed first, so every onResponse branch clears the loader, whether the reply
                // succeeded or not.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // An empty list closes the screen instead of showing an empty list. The toast
                    // still appears after finish because a Toast does not live in the activity's
                    // layout.
                    if (response.body().size() <=0) {

                            finish();
                            Toast.makeText(Request_Acitvity.this, "No data Found !!", Toast.LENGTH_SHORT).show();

                    } else {
                        // A new adapter replaces any earlier one. So after sendAction triggers a
                        // reload, the rows come from the new reply and not from the old list.
                        grid_service.setAdapter(new RequestAdapter(response.body()));
                    }

                    Log.i(TAG, "Number of movies received: complete");
                    Log.i(TAG, "Number of movies received: " + response.toString());
                    Log.i(TAG, "Number of movies received: " + String.valueOf(response.body().size()));

                } else {
                    // A non-2xx reply only shows a toast, and whatever adapter is already set
                    // stays in place.
                    Toast.makeText(Request_Acitvity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Noty_GetSet>> call, Throwable t) {
                Log.i(TAG, t.toString());
                // A network or parse failure swaps the list for the text view.
                text.setVisibility(View.VISIBLE);
                grid_service.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Holds the reply list by reference. getCount follows its size, and getView reads each row's
     * fields straight from it by position.
     */
    public class RequestAdapter extends BaseAdapter {
        ArrayList<Noty_GetSet> list;

        public RequestAdapter(ArrayList<Noty_GetSet> list) {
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
         * Inflates a new row on every call and ignores convertView. Each row's listeners therefore
         * capture their own final position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rv = inflater.inflate(R.layout.request, null);
            TextView desc1=rv.findViewById(R.id.desc1);
            TextView desc=rv.findViewById(R.id.desc);
            TextView time=rv.findViewById(R.id.time);
            TextView delete=rv.findViewById(R.id.delete);
            LinearLayout layout=rv.findViewById(R.id.trans);
            TextView date=rv.findViewById(R.id.date);
            TextView artist=rv.findViewById(R.id.artist);
            TextView name=rv.findViewById(R.id.name);
            TextView status=rv.findViewById(R.id.status);
            Button photo=rv.findViewById(R.id.photo);
            TextView address=rv.findViewById(R.id.address);
            TextView paddress=rv.findViewById(R.id.paddress);
            // Each field is shown after a fixed Hindi label prefix, with the value concatenated
            // directly. A null field would show as the text "null".
            time.setText("दिनांक : "+list.get(position).getDatee());
            address.setText("पता : "+list.get(position).getAddress());
            paddress.setText("स्थाई पता : "+list.get(position).getPaddress());
            artist.setText("मोबाइल नंबर : "+list.get(position).getMobile());
            desc1.setText("विवरण : "+list.get(position).getDescription());
            desc.setText("व्यक्ति का नाम : "+list.get(position).getName_type()+" : "+list.get(position).getType()+"  आयु :"+list.get(position).getAge());
            name.setText("रिश्तेदार का नाम/परिचित : "+list.get(position).getName());
            // Status "0" gets the first label, "1" the second, and any other value the third. For
            // example, status "2" or "" shows the same label as a denied request.
            if(list.get(position).getStatus().equals("0")){
                status.setText("Status : "+"अपूर्ण");
            }
            else                if(list.get(position).getStatus().equals("1")){
                status.setText("Status : "+"मंजूर की");
            }
            else            {
                status.setText("Status : "+"मना की");
            }
            // The listener is set on every row, but it acts only when the row's status is "0" at
            // tap time.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only pending requests can be approved or denied
                    if(list.get(position).getStatus().equals("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Request_Acitvity.this);
                        builder.setMessage("एक्शन ले !!")

                                .setNegativeButton("स्वीकार करे ? ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sendAction(list.get(position).getId(),"approve");
                                    }
                                })

                                .setPositiveButton("अस्वीकार करे ?", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sendAction(list.get(position).getId(),"deny");
                                    }
                                });


                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            // A row whose image field is exactly "" hides the photo button. A null image field
            // would throw here, because equals is called on it.
            if(list.get(position).getImage().equals("")){
                photo.setVisibility(View.GONE);
            }

            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picasso loads the image asynchronously into the ImageView, so the dialog can
                    // appear before the picture arrives.
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Request_Acitvity.this);
                    View mView = getLayoutInflater().inflate(R.layout.img, null);
                    ImageView img= mView.findViewById(R.id.img);
                    Picasso.with(getApplicationContext())
                            .load(list.get(position).getImage())
                            .into(img);
                    mBuilder.setView(mView);
                    // This local dialog shadows the progressDialog field. The loader's show and
                    // dismiss calls elsewhere never touch this image viewer, which closes only
                    // through its own dismissal.
                    AlertDialog progressDialog = mBuilder.create();
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                }
            });
            return rv;
        }

    }

    /**
     * Sends the action, "approve" or "deny", for one request id. A non-empty reply triggers a full
     * reload through loadRequests; an empty reply only shows a toast.
     */
    public void sendAction(String id,String action) {
        // Shown here, before the call, so a caller only has to pass the id and the action.
        progressDialog.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Log.i("Id", id);
        Call<ArrayList<Noty_GetSet>> call = apiService.getRequestAction(id, action);
        call.enqueue(new Callback<ArrayList<Noty_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<Noty_GetSet>> call, Response<ArrayList<Noty_GetSet>> response) {
                // This branch dismisses the loader itself because it returns before loadRequests
                // is reached.
                if (!response.isSuccessful()) {
                    progressDialog.dismiss();
                    Toast.makeText(Request_Acitvity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().size() <=0) {
                    progressDialog.dismiss();
                    Toast.makeText(Request_Acitvity.this, "No data Found !!", Toast.LENGTH_SHORT).show();

                } else {
                    // The loader stays up across the reload, and loadRequests' onResponse or
                    // onFailure then dismisses it.
                    progressDialog.show();
                    loadRequests();
                }

                Log.i(TAG, "Number of movies received: complete");
                Log.i(TAG, "Number of movies received: " + response.toString());
                Log.i(TAG, "Number of movies received: " + String.valueOf(response.body().size()));
            }

            @Override
            public void onFailure(Call<ArrayList<Noty_GetSet>> call, Throwable t) {
                // Only logs the error and clears the loader. The rows stay as they were, and
                // unlike a failed load, no text view replaces the list.
                Log.i(TAG, t.toString());

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Takes a View so it fits the handler form that a layout's onClick attribute needs. It only
     * closes the activity.
     */
    public void finish(View v)
    {
        finish();
    }
}
