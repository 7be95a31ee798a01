/*
 * Lists programs fetched from the server in a ListView, one row per item with an image,
 * description, date and title. onCreate tints the status bar and shows a transparent loader
 * dialog. If ConnectionDetector reports a connection it calls loadPrograms, and each outcome of
 * the check and of the request dismisses that dialog. An empty reply closes the screen with a
 * notice, a failed status shows an error toast, and a non-empty list is handed to ProgramAdapter.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.demoapp.Retrofit_Config.ApiClient;
import com.example.hp.demoapp.Retrofit_Config.ApiInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class Programs_Acitvity extends AppCompatActivity {
    ListView grid_service;
    private static final String TAG = "Error";
    AlertDialog.Builder mBuilder;
    /**
     * Loader dialog, shown from onCreate until the connection check fails or loadPrograms gets a
     * response or a failure.
     */
    AlertDialog progressDialog;
    UserSessionManager session;
    /**
     * setStatusBarColor exists only from API 21 (Lollipop) onward, and this annotation records
     * that requirement for onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs);

        {Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(Programs_Acitvity.this,R.color.colorPrimary));}
        session = new UserSessionManager(Programs_Acitvity.this);
        mBuilder = new AlertDialog.Builder(Programs_Acitvity.this);
        View mView = getLayoutInflater().inflate(R.layout.loader, null);
        mBuilder.setView(mView);
        progressDialog = mBuilder.create();
        // A transparent window background leaves only the loader layout visible, without the
        // dialog frame around it.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        grid_service=findViewById(R.id.grid_service);

        ConnectionDetector cd=new ConnectionDetector(this);
        if (cd.isConnectingToInternet()){
            loadPrograms();
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();
        }

    }

    public void loadPrograms(){
        ApiInterface apiService =ApiClient.getClient().create(ApiInterface.class);
        // getAllnews is the endpoint that supplies the program rows. Retrofit on Android delivers
        // both callbacks on the main thread, so they can touch the dialog and the list directly.
        Call<ArrayList<Noty_GetSet>> call = apiService.getAllnews();

        call.enqueue(new retrofit2.Callback<ArrayList<Noty_GetSet>>() {
            @Override
            public void onResponse(Call<ArrayList<Noty_GetSet>> call, Response<ArrayList<Noty_GetSet>> response) {

                // Dismissed first so the loader goes away on every response, successful or not.
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    // An empty list closes the screen and shows a notice, instead of showing an
                    // empty list.
                    if (response.body().size() > 0) {
                        grid_service.setAdapter(new ProgramAdapter(response.body()));
                    }else{
                        finish();
                        Toast.makeText(Programs_Acitvity.this, "No data Found !!", Toast.LENGTH_SHORT).show();
                    }

                    Log.i(TAG, "Number of movies received: complete");
                    Log.i(TAG, "Number of movies received: "+response.toString());
                    Log.i(TAG, "Number of movies received: "+String.valueOf(response.body().size()));
                }else {
                    Toast.makeText(Programs_Acitvity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Noty_GetSet>> call, Throwable t) {
                // Log error here since request failed
                Log.i(TAG, t.toString());
                progressDialog.dismiss();

            }
        });
    }

    public class ProgramAdapter extends BaseAdapter {
        ArrayList<Noty_GetSet> list;
        public ProgramAdapter(ArrayList<Noty_GetSet> list) {
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater objectLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = objectLayoutInflater.inflate(R.layout.programlist, null);
            final ImageView img = rowView.findViewById(R.id.img);
            final TextView desc = rowView.findViewById(R.id.desc);
            final TextView time = rowView.findViewById(R.id.date);
            final TextView title = rowView.findViewById(R.id.title);

            // Picasso loads the image URL in the background and shows the logo drawable until the
            // image arrives.
            Picasso.with(Programs_Acitvity.this).load(list.get(position).getImage()).placeholder(R.drawable.logo).into(img);
            // Html.fromHtml turns the description markup into styled text. Joining it with a
            // string keeps only its characters, so the text shows with tags removed and entities
            // decoded, but without styling.
            desc.setText("Description : "+ Html.fromHtml(list.get(position).getDescription()));
            time.setText("Date  : "+list.get(position).getDate());
            title.setText("Title : "+list.get(position).getTitle());

            return rowView;
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and only closes the activity.
     */
    public void finish(View v){
        finish();
    }

}
